/*
 * Declares how Snowflake tag, tag value and policy resources, and the records linking them to
 * tables, get their RDF resource IRIs. Each one is minted from a database asset plus schema,
 * object and name parts. Implementations come from the Factory, bound to a Jena model and an IRI
 * base.
 */
package org.garvora.collectors.snowflake;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.Resource;
import org.garvora.collectors.jdbc.DatabaseAsset;

public interface SnowflakeIriMint {

    Resource coinTagResourceIri(DatabaseAsset asset, String schemaName, String tagName);
    Resource coinTagValueResourceIri(DatabaseAsset asset, String schemaName, String tagName, String tagValue);
    Resource coinPolicyResourceIri(DatabaseAsset asset, String _schemaId, String policySchemaName, String policyName);
    Resource coinTagRecordResourceIri(String tag, DatabaseAsset asset, String schemaName, String tableName);
    Resource coinTagValueRecordResourceIri(String tag, DatabaseAsset asset, String schemaName, String tableName, String value);
    Resource coinPolicyRecordResourceIri(String refType, DatabaseAsset asset, String schemaName, String object, String policyName);

    interface Factory {

        /**
         * Each mint is bound to the given model and IRI base.
         */
        SnowflakeIriMint createMint(Model model, String iriBase);
    }

}
