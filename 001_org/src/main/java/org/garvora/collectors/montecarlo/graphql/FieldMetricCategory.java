package org.garvora.collectors.montecarlo.graphql;

/**
 * Groups of field metrics by the quality they measure.
 */
public enum FieldMetricCategory {
    COMPLETENESS("COMPLETENESS"),
    UNIQUENESS("UNIQUENESS"),
    VALIDITY("VALIDITY"),
    DISTRIBUTION("DISTRIBUTION");

    private final String graphqlName;

    FieldMetricCategory(String graphqlName) {
        this.graphqlName = graphqlName;
    }

    @Override
    public String toString() {
        return this.graphqlName;
    }
}
