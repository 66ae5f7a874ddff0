/*
 * Combines the embeddable resource, dashboard and analytical resource interfaces into one Power BI
 * type, declaring no members.
 */
package org.garvora.powerbi;

import org.garvora.KosStatefulResourceGenerator;
import org.garvora.kos.AnalyticalResource;
import org.garvora.kos.Dashboard;
import org.garvora.kos.Resource;

public interface PowerBIDashboard extends KosStatefulResourceGenerator, PowerBIEmbeddableResource, Dashboard, Resource, AnalyticalResource {
}
