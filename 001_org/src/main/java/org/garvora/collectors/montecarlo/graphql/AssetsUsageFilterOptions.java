/*
 * Carries the two optional flags that filter an assets-usage query. Either flag may be left null,
 * and a null flag is simply not sent, so the server sees no filter on it.
 */
package org.garvora.collectors.montecarlo.graphql;

import com.kobylynskyi.graphql.codegen.model.graphql.GraphQLRequestSerializer;

import java.io.Serializable;
import java.util.StringJoiner;

/**
 * Input that narrows getAssetsUsage to monitored or excluded assets. toString renders the GraphQL
 * input literal, leaving out null fields.
 */
public class AssetsUsageFilterOptions implements Serializable {
    private static final long serialVersionUID = 1L;

    private Boolean isMonitored;
    private Boolean isExcluded;

    public AssetsUsageFilterOptions() {
    }

    public AssetsUsageFilterOptions(Boolean isMonitored, Boolean isExcluded) {
        this.isMonitored = isMonitored;
        this.isExcluded = isExcluded;
    }

    public Boolean getIsMonitored() { return this.isMonitored; }

    public void setIsMonitored(Boolean isMonitored) { this.isMonitored = isMonitored; }

    public Boolean getIsExcluded() { return this.isExcluded; }

    public void setIsExcluded(Boolean isExcluded) { this.isExcluded = isExcluded; }

    @Override
    public String toString() {
        // With both flags null the result is the bare braces "{  }"; with only isExcluded set
        // there is one entry and no comma; with both set, isMonitored comes first.
        StringJoiner joiner = new StringJoiner(", ", "{ ", " }");
        if (isMonitored != null)
            joiner.add("isMonitored: " + GraphQLRequestSerializer.getEntry(isMonitored));
        if (isExcluded != null)
            joiner.add("isExcluded: " + GraphQLRequestSerializer.getEntry(isExcluded));
        return joiner.toString();
    }
}
