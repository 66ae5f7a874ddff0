package org.garvora.kos;

import org.garvora.KosStatefulResourceGenerator;

/**
 * A column of a database table or view.
 */
public interface DatabaseColumn extends KosStatefulResourceGenerator, Column, DataResource, Resource {
}
