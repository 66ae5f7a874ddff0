/*
 * Builds the GraphQL selection set for an asynchronous config template update response. Each call
 * appends one GraphQLResponseField to the inherited fields collection and returns this for
 * chaining. all$ selects updateUuid, errorsAsJson and __typename.
 */
package org.garvora.collectors.montecarlo.graphql;

import com.kobylynskyi.graphql.codegen.model.graphql.GraphQLResponseField;
import com.kobylynskyi.graphql.codegen.model.graphql.GraphQLResponseProjection;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unused")
public class MonteCarloConfigTemplateUpdateAsyncResponseResponseProjection extends GraphQLResponseProjection { 
    private final Map<String, Integer> projectionDepthOnFields = new HashMap<>();

    /**
     * Include all direct scalar fields on MonteCarloConfigTemplateUpdateAsyncResponse. Does not follow references.
     */
    public MonteCarloConfigTemplateUpdateAsyncResponseResponseProjection all$() {
        // This delegates with a depth of 3, and the overload's body selects the two data fields
        // and then __typename.
        return all$(3);
    }

    public MonteCarloConfigTemplateUpdateAsyncResponseResponseProjection all$(int maxDepth) {
        updateUuid();
        errorsAsJson();
        typename();
        return this;
    }

    public MonteCarloConfigTemplateUpdateAsyncResponseResponseProjection updateUuid() {
        return updateUuid(null);
    }

    public MonteCarloConfigTemplateUpdateAsyncResponseResponseProjection updateUuid(String alias) {
        // The string literal is the field name put into the query and must match the server
        // schema. The one-argument form sets an alias on the field, and the no-argument form
        // passes null.
        fields.add(new GraphQLResponseField("updateUuid").alias(alias));
        return this;
    }

    public MonteCarloConfigTemplateUpdateAsyncResponseResponseProjection errorsAsJson() {
        return errorsAsJson(null);
    }

    public MonteCarloConfigTemplateUpdateAsyncResponseResponseProjection errorsAsJson(String alias) {
        fields.add(new GraphQLResponseField("errorsAsJson").alias(alias));
        return this;
    }

    public MonteCarloConfigTemplateUpdateAsyncResponseResponseProjection typename() {
        return typename(null);
    }

    public MonteCarloConfigTemplateUpdateAsyncResponseResponseProjection typename(String alias) {
        fields.add(new GraphQLResponseField("__typename").alias(alias));
        return this;
    }

}
