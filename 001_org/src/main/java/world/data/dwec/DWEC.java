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
    /** A data type that is not instantiated itself, only through its sub types. */
    public static final Resource AbstractDataType = resource("AbstractDataType");
    /** A data type made of named parts. */
    public static final Resource ComplexDataType = resource("ComplexDataType");
    /** The collector type of a collector that fits no other. */
    public static final Resource OtherCollectorType = resource("OtherCollectorType");

    public static final Property source = property("source");
    public static final Property externalUrl = property("externalUrl");
    /** How many resources of the catalog's namespace a curation put in the catalog. */
    public static final Property resourceCount = property("resourceCount");
    /** How many statements the catalog holds. */
    public static final Property statementCount = property("statementCount");
    public static final Property hasDataType = property("hasDataType");
    public static final Property hasSuperType = property("hasSuperType");
    /** The name under which a property is known in its source. */
    public static final Property propertyName = property("propertyName");
    /** The catalog that a curation wrote. */
    public static final Property curatedCatalog = property("curatedCatalog");
    /** The collector that ran a curation. */
    public static final Property curatedBy = property("curatedBy");
    /** The kind of source a collector reads. */
    public static final Property collectorType = property("collectorType");

    protected static Resource resource(String localName) {
        return ResourceFactory.createResource(NS + localName);
    }

    protected static Property property(String localName) {
        return ResourceFactory.createProperty(NS + localName);
    }
}
