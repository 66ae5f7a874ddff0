/*
 * Cloud platforms as GraphQL enum values; toString returns each constant's GraphQL name, identical
 * to its Java name.
 */
package org.garvora.collectors.montecarlo.graphql;

/**
 * Cloud platforms an agent runs on.
 */
public enum PlatformTypeEnum {
    AWS("AWS"),
    GCP("GCP"),
    AZURE("AZURE");

    private final String graphqlName;

    PlatformTypeEnum(String graphqlName) {
        this.graphqlName = graphqlName;
    }

    @Override
    public String toString() {
        return this.graphqlName;
    }
}
