/*
 * Holds the core KOS classes and properties as Jena terms, each built from NS plus a local name
 * and tied to no model. AbstractCoreKosCollector uses Catalog and title for the catalog, and the
 * generators link each resource to its catalog through inCatalog.
 */
package org.garvora;

import org.apache.jena.rdf.model.Property;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.rdf.model.ResourceFactory;

/**
 * Terms of the core KOS vocabulary that the collectors write.
 */
public class KosTerms {

    /**
     * Every term below is this namespace plus its local name, so changing it renames all of them.
     */
    public static final String NS = "https://open-kos.org/schema/kos/";

    /**
     * The class of the catalog resource that each collector run mints.
     */
    public static final Resource Catalog = resource("Catalog");
    public static final Resource Database = resource("Database");
    public static final Resource DatabaseSchema = resource("DatabaseSchema");
    public static final Resource DatabaseTable = resource("DatabaseTable");
    public static final Resource DatabaseView = resource("DatabaseView");
    public static final Resource DatabaseMaterializedView = resource("DatabaseMaterializedView");
    /**
     * KeyValuePair stores a key and a value through keyValuePairKey and keyValuePairValue, and is
     * attached with hasKeyValuePair.
     */
    public static final Resource KeyValuePair = resource("KeyValuePair");
    public static final Resource DatabaseColumn = resource("DatabaseColumn");

    /**
     * title is set only when a catalog name is given, since null values are skipped.
     */
    public static final Property title = property("title");
    public static final Property created = property("created");
    public static final Property lastModified = property("lastModified");
    /**
     * Holds the identifier a resource has in its own source, next to its minted IRI.
     */
    public static final Property localId = property("localId");
    /** Links a resource to the catalog that holds it. */
    public static final Property inCatalog = property("inCatalog");
    /**
     * A general part-of link, kept apart from inCatalog.
     */
    public static final Property isPartOf = property("isPartOf");
    public static final Property externalUrl = property("externalUrl");
    public static final Property hasKeyValuePair = property("hasKeyValuePair");
    public static final Property keyValuePairKey = property("keyValuePairKey");
    public static final Property keyValuePairValue = property("keyValuePairValue");
    /**
     * Table size and view SQL properties. definitionSqlDescription is kept apart from the SQL text
     * itself.
     */
    public static final Property tableSize = property("tableSize");
    public static final Property definitionSql = property("definitionSql");
    public static final Property definitionSqlDescription = property("definitionSqlDescription");
    /** A resource's comment in its source. */
    public static final Property description = property("description");
    /**
     * Column properties, with ordinalPosition giving the column's place in its table.
     */
    public static final Property dataType = property("dataType");
    public static final Property columnSize = property("columnSize");
    public static final Property isNullable = property("isNullable");
    public static final Property defaultValue = property("defaultValue");
    public static final Property ordinalPosition = property("ordinalPosition");
    public static final Property isPrimaryKey = property("isPrimaryKey");
    /** Links a foreign key column to the column it refers to. */
    public static final Property references = property("references");
    /** Links a table or view to a table it reads. */
    public static final Property derivedFrom = property("derivedFrom");
    /**
     * Statistics for a column or table, each stored as its own property.
     */
    public static final Property rowCount = property("rowCount");
    public static final Property nullCount = property("nullCount");
    public static final Property distinctCount = property("distinctCount");
    public static final Property minValue = property("minValue");
    public static final Property maxValue = property("maxValue");
    public static final Property sampleValue = property("sampleValue");

    /**
     * ResourceFactory terms belong to no model and equal any model resource with the same IRI.
     */
    protected static Resource resource(String localName) {
        return ResourceFactory.createResource(NS + localName);
    }

    protected static Property property(String localName) {
        return ResourceFactory.createProperty(NS + localName);
    }
}
