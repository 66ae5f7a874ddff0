package org.garvora.collectors.montecarlo.graphql;

/**
 * Main kinds of field type that field metrics apply to.
 */
public enum MainFieldType {
    NUMERIC("NUMERIC"),
    TEXT("TEXT"),
    BOOLEAN("BOOLEAN"),
    TIMESTAMP("TIMESTAMP");

    private final String graphqlName;

    MainFieldType(String graphqlName) {
        this.graphqlName = graphqlName;
    }

    @Override
    public String toString() {
        return this.graphqlName;
    }
}
