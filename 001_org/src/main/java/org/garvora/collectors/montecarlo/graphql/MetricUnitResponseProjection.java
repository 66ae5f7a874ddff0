/*
 * Builds the selection set for a metric unit, which offers only __typename here. all$ ignores
 * maxDepth and adds that one field, and each call appends another copy to the inherited fields
 * list.
 */
package org.garvora.collectors.montecarlo.graphql;

import com.kobylynskyi.graphql.codegen.model.graphql.GraphQLResponseField;
import com.kobylynskyi.graphql.codegen.model.graphql.GraphQLResponseProjection;

/**
 * Response projection for {@link MetricUnit}
 */
public class MetricUnitResponseProjection extends GraphQLResponseProjection {

    public MetricUnitResponseProjection all$() {
        return all$(3);
    }

    public MetricUnitResponseProjection all$(int maxDepth) {
        typename();
        return this;
    }

    public MetricUnitResponseProjection typename() {
        return typename(null);
    }

    public MetricUnitResponseProjection typename(String alias) {
        fields.add(new GraphQLResponseField("__typename").alias(alias));
        return this;
    }
}
