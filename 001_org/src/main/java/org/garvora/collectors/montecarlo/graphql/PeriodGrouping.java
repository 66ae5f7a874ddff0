package org.garvora.collectors.montecarlo.graphql;

/**
 * Periods that custom rule execution analytics are grouped by.
 */
public enum PeriodGrouping {
    HOUR("HOUR"),
    DAY("DAY"),
    WEEK("WEEK");

    private final String graphqlName;

    PeriodGrouping(String graphqlName) {
        this.graphqlName = graphqlName;
    }

    @Override
    public String toString() {
        return this.graphqlName;
    }
}
