package org.garvora.kos;

/**
 * A resource that presents analysis of data, such as a report or a dashboard.
 */
public interface AnalyticalResource extends Resource {
}
