/*
 * Builds the GraphQL selection set for an assets-usage result. Each call adds a field to the
 * inherited fields list and returns this, so calls chain. all$ selects assets with a nested node
 * projection and then __typename. A counter kept per instance bounds how often and how deep the
 * nested projection is added.
 */
package org.garvora.collectors.montecarlo.graphql;

import com.kobylynskyi.graphql.codegen.model.graphql.GraphQLResponseField;
import com.kobylynskyi.graphql.codegen.model.graphql.GraphQLResponseProjection;

import java.util.HashMap;
import java.util.Map;

/**
 * Response projection for {@link AssetsUsageResults}
 */
public class AssetsUsageResultsResponseProjection extends GraphQLResponseProjection {
    private final Map<String, Integer> projectionDepthOnFields = new HashMap<>();

    public AssetsUsageResultsResponseProjection all$() {
        return all$(3);
    }

    /**
     * Selects the assets with all their fields, down to maxDepth levels of nesting.
     */
    public AssetsUsageResultsResponseProjection all$(int maxDepth) {
        String key = "AssetsUsageResultsResponseProjection.AssetUsageNodeResponseProjection.assets";
        // On one instance with maxDepth 3, calls one to four add assets with sub-depths 2, 1, 0
        // and -1; the fifth call finds the count 4 > 3 and adds only __typename.
        if (projectionDepthOnFields.getOrDefault(key, 0) <= maxDepth) {
            projectionDepthOnFields.put(key, projectionDepthOnFields.getOrDefault(key, 0) + 1);
            assets(new AssetUsageNodeResponseProjection().all$(maxDepth - projectionDepthOnFields.getOrDefault(key, 0)));
        }
        typename();
        return this;
    }

    public AssetsUsageResultsResponseProjection assets(AssetUsageNodeResponseProjection subProjection) {
        return assets(null, subProjection);
    }

    public AssetsUsageResultsResponseProjection assets(String alias, AssetUsageNodeResponseProjection subProjection) {
        fields.add(new GraphQLResponseField("assets").alias(alias).projection(subProjection));
        return this;
    }

    public AssetsUsageResultsResponseProjection typename() {
        return typename(null);
    }

    public AssetsUsageResultsResponseProjection typename(String alias) {
        fields.add(new GraphQLResponseField("__typename").alias(alias));
        return this;
    }
}
