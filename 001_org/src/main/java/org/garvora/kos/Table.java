package org.garvora.kos;

/**
 * A table of data, such as a database table or a sheet.
 */
public interface Table extends DataResource {
}
