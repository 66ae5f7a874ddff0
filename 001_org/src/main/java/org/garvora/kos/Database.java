package org.garvora.kos;

import org.garvora.KosStatefulResourceGenerator;

/**
 * A database, which holds schemas.
 */
public interface Database extends KosStatefulResourceGenerator, DataResource, Resource {
}
