package org.garvora.kos;

/**
 * A procedure stored in a database.
 */
public interface DatabaseStoredProcedure extends DataResource {
}
