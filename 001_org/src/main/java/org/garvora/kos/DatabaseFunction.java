package org.garvora.kos;

/**
 * A function stored in a database.
 */
public interface DatabaseFunction extends DataResource {
}
