/*
 * Serializable bean holding one list of asset-usage nodes; the no-argument constructor and setter
 * let it be filled field by field.
 */
package org.garvora.collectors.montecarlo.graphql;

import com.kobylynskyi.graphql.codegen.model.graphql.GraphQLRequestSerializer;

import java.io.Serializable;
import java.util.List;
import java.util.StringJoiner;

/**
 * Result of the getAssetsUsage query: one page of asset usage entries.
 */
public class AssetsUsageResults implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<AssetUsageNode> assets;

    public AssetsUsageResults() {
    }

    public AssetsUsageResults(List<AssetUsageNode> assets) {
        this.assets = assets;
    }

    public List<AssetUsageNode> getAssets() { return this.assets; }

    public void setAssets(List<AssetUsageNode> assets) { this.assets = assets; }

    @Override
    public String toString() {
        // A null list leaves the field out, giving "{  }"; an empty list is still written, since
        // only null is skipped.
        StringJoiner joiner = new StringJoiner(", ", "{ ", " }");
        if (assets != null)
            joiner.add("assets: " + GraphQLRequestSerializer.getEntry(assets));
        return joiner.toString();
    }
}
