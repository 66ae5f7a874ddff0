package org.garvora.kos;

/**
 * A column of a data.world table.
 */
public interface DatadotworldColumn extends DatadotworldResource, Column {
}
