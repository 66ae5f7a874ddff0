package org.garvora.kos;

/**
 * A BigQuery resource that can carry labels.
 */
public interface BigqueryLabelable extends Resource {
}
