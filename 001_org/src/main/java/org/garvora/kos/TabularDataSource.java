package org.garvora.kos;

/**
 * A source of data laid out in rows and columns.
 */
public interface TabularDataSource extends DataResource {
}
