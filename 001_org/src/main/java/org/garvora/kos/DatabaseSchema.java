package org.garvora.kos;

/**
 * A schema of a database.
 */
public interface DatabaseSchema extends DataResource {
}
