package world.data.dwec;

import org.apache.jena.rdf.model.Property;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.rdf.model.ResourceFactory;

/**
 * Terms of the DWEC catalog vocabulary.
 */
public class DWEC {

    public static final String NS = "https://dwec.data.world/v0/";

    public static final Resource Catalog = resource("Catalog");
    public static final Resource CatalogCuration = resource("CatalogCuration");
    public static final Resource Collector = resource("Collector");
    public static final Resource Source = resource("Source");
    public static final Resource Database = resource("Database");
    public static final Resource DatabaseSchema = resource("DatabaseSchema");
    public static final Resource ExternalResource = resource("ExternalResource");

    public static final Property source = property("source");
    public static final Property externalUrl = property("externalUrl");
    /** How many resources of the catalog's namespace a curation put in the catalog. */
    public static final Property resourceCount = property("resourceCount");
    /** How many statements the catalog holds. */
    public static final Property statementCount = property("statementCount");

    protected static Resource resource(String localName) {
        return ResourceFactory.createResource(NS + localName);
    }

    protected static Property property(String localName) {
        return ResourceFactory.createProperty(NS + localName);
    }
}
