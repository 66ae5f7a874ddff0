package org.garvora.collectors.snowflake;

import org.apache.jena.rdf.model.Resource;
import org.garvora.CatalogIriMint;
import org.garvora.collectors.jdbc.DatabaseAsset;

/**
 * Coins the Snowflake resources' IRIs through the catalog's mint, each under its own kind and
 * keyed by the database asset and the names that identify it.
 */
public class SnowflakeCatalogIriMint implements SnowflakeIriMint {

    public static final Factory FACTORY = (model, iriBase) -> new SnowflakeCatalogIriMint(new CatalogIriMint(model, iriBase));

    private final CatalogIriMint mint;

    public SnowflakeCatalogIriMint(CatalogIriMint mint) {
        this.mint = mint;
    }

    @Override
    public Resource coinTagResourceIri(DatabaseAsset asset, String schemaName, String tagName) {
        return mint.coinResourceIri("tag", asset.iriKeys(schemaName, tagName));
    }

    @Override
    public Resource coinTagValueResourceIri(DatabaseAsset asset, String schemaName, String tagName, String tagValue) {
        return mint.coinResourceIri("tagValue", asset.iriKeys(schemaName, tagName, tagValue));
    }

    /**
     * A policy is named by its schema and name; the schema id takes no part.
     */
    @Override
    public Resource coinPolicyResourceIri(DatabaseAsset asset, String _schemaId, String policySchemaName, String policyName) {
        return mint.coinResourceIri("policy", asset.iriKeys(policySchemaName, policyName));
    }

    @Override
    public Resource coinTagRecordResourceIri(String tag, DatabaseAsset asset, String schemaName, String tableName) {
        return mint.coinResourceIri("tagRecord", asset.iriKeys(schemaName, tableName, tag));
    }

    @Override
    public Resource coinTagValueRecordResourceIri(String tag, DatabaseAsset asset, String schemaName, String tableName, String value) {
        return mint.coinResourceIri("tagValueRecord", asset.iriKeys(schemaName, tableName, tag, value));
    }

    @Override
    public Resource coinPolicyRecordResourceIri(String refType, DatabaseAsset asset, String schemaName, String object, String policyName) {
        return mint.coinResourceIri("policyRecord", asset.iriKeys(schemaName, object, refType, policyName));
    }
}
