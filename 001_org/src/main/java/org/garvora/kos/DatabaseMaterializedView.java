/*
 * Inherits the view SQL and table size setters, declaring no members of its own.
 */
package org.garvora.kos;

import org.garvora.KosStatefulResourceGenerator;

public interface DatabaseMaterializedView extends KosStatefulResourceGenerator, DatabaseView, DataResource, Resource, Table, DatabaseTable {
}
