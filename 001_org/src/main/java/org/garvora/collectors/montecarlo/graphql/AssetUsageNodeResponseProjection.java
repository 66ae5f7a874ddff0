/*
 * Builds the selection of fields to request for an asset-usage node in a GraphQL query. Each field
 * method adds one GraphQLResponseField, named exactly as the schema field, to the inherited fields
 * collection and returns this, so calls chain. The one-argument forms attach an alias, while the
 * no-argument forms pass a null alias. all$ selects every data field plus __typename in one call.
 */
package org.garvora.collectors.montecarlo.graphql;

import com.kobylynskyi.graphql.codegen.model.graphql.GraphQLResponseField;
import com.kobylynskyi.graphql.codegen.model.graphql.GraphQLResponseProjection;

import java.util.HashMap;
import java.util.Map;

/**
 * Response projection for {@link AssetUsageNode}
 */

public class AssetUsageNodeResponseProjection
        extends
        GraphQLResponseProjection
{
    private final Map<String, Integer> projectionDepthOnFields = new HashMap<>();

    public AssetUsageNodeResponseProjection all$() {
        return all$(3);
    }

    /**
     * Adds the twelve data fields in the order they are declared on AssetUsageNode, then
     * __typename. None of them has a sub-projection, since each is a scalar or a list of strings.
     */
    public AssetUsageNodeResponseProjection all$(int maxDepth) {
        mconId();
        displayName();
        path();

        schemaCountIsIngested();
        schemaCountIsNotIngested();

        tableCount();
        tableCountIsIngested();
        tableCountIsNotIngested();
        tableCountIsMonitored();
        tableCountIsNotMonitored();

        isExcluded();
        isMonitored();

        typename();
        return this;
    }

    public AssetUsageNodeResponseProjection mconId() {
        return mconId(null);
    }

    /**
     * The name given to GraphQLResponseField must match the schema field exactly, because it is
     * sent as written. A non-null alias becomes the key under which the server returns that value.
     */
    public AssetUsageNodeResponseProjection mconId(String alias) {
        fields.add(new GraphQLResponseField("mconId").alias(alias));
        return this;
    }

    public AssetUsageNodeResponseProjection displayName() {
        return displayName(null);
    }

    public AssetUsageNodeResponseProjection displayName(String alias) {
        fields.add(new GraphQLResponseField("displayName").alias(alias));
        return this;
    }

    public AssetUsageNodeResponseProjection path() {
        return path(null);
    }

    /**
     * Requested without a sub-selection, which GraphQL permits only for scalar or list-of-scalar
     * fields. AssetUsageNode holds this value as a List<String>.
     */
    public AssetUsageNodeResponseProjection path(String alias) {
        fields.add(new GraphQLResponseField("path").alias(alias));
        return this;
    }

    public AssetUsageNodeResponseProjection schemaCountIsIngested() {
        return schemaCountIsIngested(null);
    }

    public AssetUsageNodeResponseProjection schemaCountIsIngested(String alias) {
        fields.add(new GraphQLResponseField("schemaCountIsIngested").alias(alias));
        return this;
    }

    public AssetUsageNodeResponseProjection schemaCountIsNotIngested() {
        return schemaCountIsNotIngested(null);
    }

    public AssetUsageNodeResponseProjection schemaCountIsNotIngested(String alias) {
        fields.add(new GraphQLResponseField("schemaCountIsNotIngested").alias(alias));
        return this;
    }

    public AssetUsageNodeResponseProjection tableCount() {
        return tableCount(null);
    }

    public AssetUsageNodeResponseProjection tableCount(String alias) {
        fields.add(new GraphQLResponseField("tableCount").alias(alias));
        return this;
    }

    public AssetUsageNodeResponseProjection tableCountIsIngested() {
        return tableCountIsIngested(null);
    }

    public AssetUsageNodeResponseProjection tableCountIsIngested(String alias) {
        fields.add(new GraphQLResponseField("tableCountIsIngested").alias(alias));
        return this;
    }

    public AssetUsageNodeResponseProjection tableCountIsNotIngested() {
        return tableCountIsNotIngested(null);
    }

    public AssetUsageNodeResponseProjection tableCountIsNotIngested(String alias) {
        fields.add(new GraphQLResponseField("tableCountIsNotIngested").alias(alias));
        return this;
    }

    public AssetUsageNodeResponseProjection tableCountIsMonitored() {
        return tableCountIsMonitored(null);
    }

    public AssetUsageNodeResponseProjection tableCountIsMonitored(String alias) {
        fields.add(new GraphQLResponseField("tableCountIsMonitored").alias(alias));
        return this;
    }

    public AssetUsageNodeResponseProjection tableCountIsNotMonitored() {
        return tableCountIsNotMonitored(null);
    }

    public AssetUsageNodeResponseProjection tableCountIsNotMonitored(String alias) {
        fields.add(new GraphQLResponseField("tableCountIsNotMonitored").alias(alias));
        return this;
    }




    public AssetUsageNodeResponseProjection isExcluded() {
        return isExcluded(null);
    }

    public AssetUsageNodeResponseProjection isExcluded(String alias) {
        fields.add(new GraphQLResponseField("isExcluded").alias(alias));
        return this;
    }

    public AssetUsageNodeResponseProjection isMonitored() {
        return isMonitored(null);
    }

    public AssetUsageNodeResponseProjection isMonitored(String alias) {
        fields.add(new GraphQLResponseField("isMonitored").alias(alias));
        return this;
    }

    /**
     * Indicates schema type in the specified entity
     */
    public AssetUsageNodeResponseProjection typename() {
        return typename(null);
    }

    /**
     * Indicates schema type in the specified entity
     */
    public AssetUsageNodeResponseProjection typename(String alias){
        // __typename is the GraphQL meta-field that returns the object's type name. AssetUsageNode
        // has no field to hold it.
        fields.add(new GraphQLResponseField("__typename").alias(alias));
        return this;
    }
}
