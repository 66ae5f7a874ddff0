package org.garvora;

import org.apache.jena.rdf.model.Property;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.rdf.model.ResourceFactory;

/**
 * Terms of the KOS vocabulary for Power BI workspaces, apps, dashboards, tiles, reports and
 * datasets.
 */
public class PowerBiKosTerms {

    public static final String NS = "https://open-kos.org/ext/kos-powerbi/";

    public static final Resource PowerBIWorkspace = resource("PowerBIWorkspace");
    public static final Resource PowerBIApp = resource("PowerBIApp");
    public static final Resource PowerBIDashboard = resource("PowerBIDashboard");
    public static final Resource PowerBIDashboardTile = resource("PowerBIDashboardTile");
    public static final Resource PowerBIReport = resource("PowerBIReport");
    public static final Resource PowerBIDataset = resource("PowerBIDataset");
    public static final Resource PowerBIDatasetTable = resource("PowerBIDatasetTable");

    /** The address at which a dashboard, tile or report is embedded. */
    public static final Property embedUrl = property("embedUrl");
    /** Links a report or tile to the dataset it presents. */
    public static final Property dataset = property("dataset");
    /** Links a tile to the report it pins. */
    public static final Property report = property("report");
    /** The Power Query (M) expression that loads a dataset table. */
    public static final Property sourceExpression = property("sourceExpression");

    protected static Resource resource(String localName) {
        return ResourceFactory.createResource(NS + localName);
    }

    protected static Property property(String localName) {
        return ResourceFactory.createProperty(NS + localName);
    }
}
