/*
 * Lists the rule types for a monitored table rule, and toString returns each constant's GraphQL
 * name, which here is identical to the constant name.
 */
package org.garvora.collectors.montecarlo.graphql;

@SuppressWarnings("unused")
public enum MonitoredTableRuleType {

    all("all"),
    prefix("prefix"),
    suffix("suffix"),
    substring("substring"),
    wildcard_pattern("wildcard_pattern");

    private final String graphqlName;

    MonitoredTableRuleType(String graphqlName) {
        this.graphqlName = graphqlName;
    }

    @Override
    public String toString() {
        return graphqlName;
    }
}
