package org.garvora.kos;

/**
 * One tile of a dashboard.
 */
public interface DashboardTile extends AnalyticalResource {
}
