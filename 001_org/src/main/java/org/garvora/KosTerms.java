package org.garvora;

import org.apache.jena.rdf.model.Property;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.rdf.model.ResourceFactory;

/**
 * Terms of the core KOS vocabulary that the collectors write.
 */
public class KosTerms {

    public static final String NS = "https://open-kos.org/schema/kos/";

    public static final Resource Catalog = resource("Catalog");
    public static final Resource Database = resource("Database");
    public static final Resource DatabaseSchema = resource("DatabaseSchema");
    public static final Resource DatabaseTable = resource("DatabaseTable");
    public static final Resource DatabaseView = resource("DatabaseView");
    public static final Resource DatabaseMaterializedView = resource("DatabaseMaterializedView");
    public static final Resource KeyValuePair = resource("KeyValuePair");

    public static final Property title = property("title");
    public static final Property created = property("created");
    public static final Property lastModified = property("lastModified");
    public static final Property localId = property("localId");
    /** Links a resource to the catalog that holds it. */
    public static final Property inCatalog = property("inCatalog");
    public static final Property isPartOf = property("isPartOf");
    public static final Property externalUrl = property("externalUrl");
    public static final Property hasKeyValuePair = property("hasKeyValuePair");
    public static final Property keyValuePairKey = property("keyValuePairKey");
    public static final Property keyValuePairValue = property("keyValuePairValue");
    public static final Property tableSize = property("tableSize");
    public static final Property definitionSql = property("definitionSql");
    public static final Property definitionSqlDescription = property("definitionSqlDescription");

    protected static Resource resource(String localName) {
        return ResourceFactory.createResource(NS + localName);
    }

    protected static Property property(String localName) {
        return ResourceFactory.createProperty(NS + localName);
    }
}
