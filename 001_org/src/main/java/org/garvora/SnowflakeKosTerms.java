package org.garvora;

import org.apache.jena.rdf.model.Property;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.rdf.model.ResourceFactory;

/**
 * Terms of the KOS vocabulary for Snowflake schemas, tables and functions.
 */
public class SnowflakeKosTerms {

    public static final String NS = "https://open-kos.org/ext/kos-snowflake/";

    public static final Resource SnowflakeDatabaseSchema = resource("SnowflakeDatabaseSchema");

    public static final Property containsPolicy = property("containsPolicy");
    public static final Property containsTag = property("containsTag");
    public static final Property dataMetricFunctionSchedule = property("dataMetricFunctionSchedule");
    public static final Property argumentSignature = property("argumentSignature");
    public static final Property language = property("language");

    protected static Resource resource(String localName) {
        return ResourceFactory.createResource(NS + localName);
    }

    protected static Property property(String localName) {
        return ResourceFactory.createProperty(NS + localName);
    }
}
