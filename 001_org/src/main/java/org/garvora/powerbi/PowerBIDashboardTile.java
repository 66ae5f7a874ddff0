/*
 * Combines the embeddable resource, dashboard tile and analytical resource interfaces into one
 * Power BI type, declaring no members.
 */
package org.garvora.powerbi;

import org.garvora.KosStatefulResourceGenerator;
import org.garvora.kos.AnalyticalResource;
import org.garvora.kos.DashboardTile;
import org.garvora.kos.Resource;

public interface PowerBIDashboardTile extends KosStatefulResourceGenerator, PowerBIEmbeddableResource, DashboardTile, Resource, AnalyticalResource {
}
