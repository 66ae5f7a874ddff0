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
    public static final Resource SnowflakeDatabaseTable = resource("SnowflakeDatabaseTable");
    public static final Resource SnowflakeDataMetricFunction = resource("SnowflakeDataMetricFunction");
    public static final Resource SnowflakeTag = resource("SnowflakeTag");
    public static final Resource SnowflakeTagValue = resource("SnowflakeTagValue");
    public static final Resource SnowflakePolicy = resource("SnowflakePolicy");
    /** Links a tag to an object that carries it. */
    public static final Resource SnowflakeTagRecord = resource("SnowflakeTagRecord");
    /** Links a tag value to an object that carries it. */
    public static final Resource SnowflakeTagValueRecord = resource("SnowflakeTagValueRecord");
    /** Links a policy to a table or column it applies to. */
    public static final Resource SnowflakePolicyRecord = resource("SnowflakePolicyRecord");
    /** How much a table or view was read over a period. */
    public static final Resource SnowflakeTableUsage = resource("SnowflakeTableUsage");
    /** One result of a data metric function on a table. */
    public static final Resource SnowflakeDataMetricObservation = resource("SnowflakeDataMetricObservation");

    public static final Property containsPolicy = property("containsPolicy");
    public static final Property containsTag = property("containsTag");
    public static final Property dataMetricFunctionSchedule = property("dataMetricFunctionSchedule");
    public static final Property argumentSignature = property("argumentSignature");
    public static final Property language = property("language");
    public static final Property tag = property("tag");
    public static final Property tagValue = property("tagValue");
    public static final Property policy = property("policy");
    /** The kind of a policy, e.g. MASKING_POLICY or ROW_ACCESS_POLICY. */
    public static final Property policyKind = property("policyKind");
    /** Links a record, usage or observation to the object it is about. */
    public static final Property appliesTo = property("appliesTo");
    /** The number of queries that read a table over the usage period. */
    public static final Property queryCount = property("queryCount");
    /** The number of users whose queries read a table over the usage period. */
    public static final Property userCount = property("userCount");
    public static final Property usagePeriodStart = property("usagePeriodStart");
    public static final Property usagePeriodEnd = property("usagePeriodEnd");
    public static final Property hasDataMetricFunction = property("hasDataMetricFunction");
    public static final Property dataMetricFunction = property("dataMetricFunction");
    public static final Property observedValue = property("observedValue");
    public static final Property observedAt = property("observedAt");

    protected static Resource resource(String localName) {
        return ResourceFactory.createResource(NS + localName);
    }

    protected static Property property(String localName) {
        return ResourceFactory.createProperty(NS + localName);
    }
}
