package org.garvora.kos;

/**
 * A BigQuery table.
 */
public interface BigqueryTable extends DatabaseTable, BigqueryLabelable {
}
