package org.garvora.kos;

/**
 * A dashboard of tiles.
 */
public interface Dashboard extends AnalyticalResource {
}
