/*
 * Values of the GraphQL authentication-type enum; toString gives each constant's GraphQL name,
 * here equal to its Java name.
 */
package org.garvora.collectors.montecarlo.graphql;

/**
 * Ways an agent authenticates.
 */
public enum AuthTypeEnum {
    TOKEN("TOKEN"),
    ROLE("ROLE");

    private final String graphqlName;

    AuthTypeEnum(String graphqlName) {
        this.graphqlName = graphqlName;
    }

    @Override
    public String toString() {
        return this.graphqlName;
    }
}
