package org.garvora.kos;

/**
 * A column of a table.
 */
public interface Column extends DataResource {
}
