/*
 * Builds the selection set for a GraphQL query that returns a monitored table rule object. Each
 * field method appends one GraphQLResponseField to the fields collection inherited from
 * GraphQLResponseProjection and returns this, so calls chain. all$ calls every field method in
 * turn, ending with __typename. The one-argument forms set an alias on the added field, and the
 * no-argument forms pass null for it.
 */
package org.garvora.collectors.montecarlo.graphql;

import com.kobylynskyi.graphql.codegen.model.graphql.GraphQLResponseField;
import com.kobylynskyi.graphql.codegen.model.graphql.GraphQLResponseProjection;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unused")
public class MonitoredTableRuleObjectResponseProjection extends GraphQLResponseProjection {
    
    private final Map<String, Integer> projectionDepthOnFields = new HashMap<>();

    /**
     * Include all direct scalar fields on MonitoredTableRuleObject. Does not follow references.
     */
    public MonitoredTableRuleObjectResponseProjection all$() {
        // This passes a depth of 3 to the overload. That overload's body adds the six data fields
        // and then __typename.
        return all$(3);
    }

    public MonitoredTableRuleObjectResponseProjection all$(int maxDepth) {
        id();
        dataset();
        isExclude();
        tableRuleText();
        project();
        ruleType();
        typename();
        return this;
    }

    public MonitoredTableRuleObjectResponseProjection id() {
        return id(null);
    }

    public MonitoredTableRuleObjectResponseProjection id(String alias) {
        // The string literal is the field name put into the query, so renaming the Java method
        // does not change what is requested; the literal must match the server schema's field
        // name.
        fields.add(new GraphQLResponseField("id").alias(alias));
        return this;
    }

    public MonitoredTableRuleObjectResponseProjection dataset() {
        return dataset(null);
    }

    public MonitoredTableRuleObjectResponseProjection dataset(String alias) {
        fields.add(new GraphQLResponseField("dataset").alias(alias));
        return this;
    }

    public MonitoredTableRuleObjectResponseProjection isExclude() {
        return isExclude(null);
    }

    public MonitoredTableRuleObjectResponseProjection isExclude(String alias) {
        fields.add(new GraphQLResponseField("isExclude").alias(alias));
        return this;
    }

    public MonitoredTableRuleObjectResponseProjection tableRuleText() {
        return tableRuleText(null);
    }

    public MonitoredTableRuleObjectResponseProjection tableRuleText(String alias) {
        fields.add(new GraphQLResponseField("tableRuleText").alias(alias));
        return this;
    }

    public MonitoredTableRuleObjectResponseProjection project() {
        return project(null);
    }

    public MonitoredTableRuleObjectResponseProjection project(String alias) {
        fields.add(new GraphQLResponseField("project").alias(alias));
        return this;
    }

    public MonitoredTableRuleObjectResponseProjection ruleType() {
        return ruleType(null);
    }

    public MonitoredTableRuleObjectResponseProjection ruleType(String alias) {
        fields.add(new GraphQLResponseField("ruleType").alias(alias));
        return this;
    }

    public MonitoredTableRuleObjectResponseProjection typename() {
        return typename(null);
    }

    public MonitoredTableRuleObjectResponseProjection typename(String alias) {
        // __typename is the GraphQL meta-field that returns the object's type name, and it is
        // added like any other field.
        fields.add(new GraphQLResponseField("__typename").alias(alias));
        return this;
    }

}
