/*
 * Describes which fields of a field metric definition a GraphQL query should return. Each selector
 * appends one entry, optionally aliased, to the fields list inherited from
 * GraphQLResponseProjection and returns this for chaining, and unit is the only field here that
 * takes a nested projection. all$ selects every field at once, using a per-instance counter map to
 * bound how deep the nested unit projection goes.
 */
package org.garvora.collectors.montecarlo.graphql;

import com.kobylynskyi.graphql.codegen.model.graphql.GraphQLResponseField;
import com.kobylynskyi.graphql.codegen.model.graphql.GraphQLResponseProjection;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unused")
public class FieldMetricDefinitionResponseProjection extends GraphQLResponseProjection {
    /**
     * Counts, per nested-field key, how many times all$ has expanded that field on this instance;
     * only the unit key is used here.
     */
    private final Map<String, Integer> projectionDepthOnFields = new HashMap<>();

    public FieldMetricDefinitionResponseProjection all$() {
        // With the default budget of 3, a fresh instance builds its unit sub-projection with
        // all$(2), as traced in all$(int).
        return all$(3);
    }

    public FieldMetricDefinitionResponseProjection all$(int maxDepth) {
        name();
        displayName();
        description();
        category();
        // Expands unit only while its counter is at most maxDepth. With a fresh instance and
        // maxDepth 3, the counter goes from 0 to 1 and the sub-projection gets all$(3 - 1) =
        // all$(2), while a negative maxDepth leaves unit out entirely.
        if (projectionDepthOnFields.getOrDefault("FieldMetricDefinitionResponseProjection.MetricUnitResponseProjection.unit", 0) <= maxDepth) {
            projectionDepthOnFields.put("FieldMetricDefinitionResponseProjection.MetricUnitResponseProjection.unit", projectionDepthOnFields.getOrDefault("FieldMetricDefinitionResponseProjection.MetricUnitResponseProjection.unit", 0) + 1);
            // The counter is read after the increment, so a second all$ call on the same instance
            // passes maxDepth minus 2 and also appends every scalar field again.
            unit(new MetricUnitResponseProjection().all$(maxDepth - projectionDepthOnFields.getOrDefault("FieldMetricDefinitionResponseProjection.MetricUnitResponseProjection.unit", 0)));
        }
        isPercentage();
        fieldTypes();
        deprecated();
        supportsManualThreshold();
        typename();
        return this;
    }

    public FieldMetricDefinitionResponseProjection name() {
        // A null alias requests the field under its own name.
        return name(null);
    }

    public FieldMetricDefinitionResponseProjection name(String alias) {
        fields.add(new GraphQLResponseField("name").alias(alias));
        return this;
    }

    public FieldMetricDefinitionResponseProjection displayName() {
        return displayName(null);
    }

    public FieldMetricDefinitionResponseProjection displayName(String alias) {
        fields.add(new GraphQLResponseField("displayName").alias(alias));
        return this;
    }

    public FieldMetricDefinitionResponseProjection description() {
        return description(null);
    }

    public FieldMetricDefinitionResponseProjection description(String alias) {
        fields.add(new GraphQLResponseField("description").alias(alias));
        return this;
    }

    public FieldMetricDefinitionResponseProjection category() {
        return category(null);
    }

    public FieldMetricDefinitionResponseProjection category(String alias) {
        fields.add(new GraphQLResponseField("category").alias(alias));
        return this;
    }

    /**
     * Has no form without a sub-projection, since unit is an object field whose subfields must be
     * chosen.
     */
    public FieldMetricDefinitionResponseProjection unit(MetricUnitResponseProjection subProjection) {
        return unit(null, subProjection);
    }

    public FieldMetricDefinitionResponseProjection unit(String alias, MetricUnitResponseProjection subProjection) {
        fields.add(new GraphQLResponseField("unit").alias(alias).projection(subProjection));
        return this;
    }

    public FieldMetricDefinitionResponseProjection isPercentage() {
        return isPercentage(null);
    }

    public FieldMetricDefinitionResponseProjection isPercentage(String alias) {
        fields.add(new GraphQLResponseField("isPercentage").alias(alias));
        return this;
    }

    public FieldMetricDefinitionResponseProjection fieldTypes() {
        return fieldTypes(null);
    }

    public FieldMetricDefinitionResponseProjection fieldTypes(String alias) {
        fields.add(new GraphQLResponseField("fieldTypes").alias(alias));
        return this;
    }

    public FieldMetricDefinitionResponseProjection deprecated() {
        return deprecated(null);
    }

    public FieldMetricDefinitionResponseProjection deprecated(String alias) {
        fields.add(new GraphQLResponseField("deprecated").alias(alias));
        return this;
    }

    public FieldMetricDefinitionResponseProjection supportsManualThreshold() {
        return supportsManualThreshold(null);
    }

    public FieldMetricDefinitionResponseProjection supportsManualThreshold(String alias) {
        fields.add(new GraphQLResponseField("supportsManualThreshold").alias(alias));
        return this;
    }

    public FieldMetricDefinitionResponseProjection typename() {
        return typename(null);
    }

    public FieldMetricDefinitionResponseProjection typename(String alias) {
        // Requests the GraphQL meta-field __typename, which reports the object's type name in the
        // response.
        fields.add(new GraphQLResponseField("__typename").alias(alias));
        return this;
    }
}
