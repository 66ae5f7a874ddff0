/*
 * Lists the field-level health metrics that a request can name. Each constant holds the exact text
 * written into GraphQL in its place, and toString returns that text rather than the enum's own
 * name.
 */
package org.garvora.collectors.montecarlo.graphql;

public enum FieldHealthMetrics {
    NULL_RATE("NULL_RATE"),
    UNIQUE_RATE("UNIQUE_RATE"),
    ZERO_RATE("ZERO_RATE"),
    NEGATIVE_RATE("NEGATIVE_RATE"),
    NUMERIC_QUANTILES("NUMERIC_QUANTILES"),
    NUMERIC_MIN("NUMERIC_MIN"),
    NUMERIC_MEAN("NUMERIC_MEAN"),
    NUMERIC_STDDEV("NUMERIC_STDDEV"),
    NUMERIC_MEDIAN("NUMERIC_MEDIAN"),
    NUMERIC_MAX("NUMERIC_MAX"),
    TEXT_MIN_LENGTH("TEXT_MIN_LENGTH"),
    TEXT_MEAN_LENGTH("TEXT_MEAN_LENGTH"),
    TEXT_STD_LENGTH("TEXT_STD_LENGTH"),
    TEXT_MAX_LENGTH("TEXT_MAX_LENGTH"),
    TEXT_ALL_SPACE_RATE("TEXT_ALL_SPACE_RATE"),
    TEXT_NULL_KEYWORD_RATE("TEXT_NULL_KEYWORD_RATE"),
    TEXT_INT_RATE("TEXT_INT_RATE"),
    TEXT_NUMBER_RATE("TEXT_NUMBER_RATE"),
    TEXT_UUID_RATE("TEXT_UUID_RATE");
    /**
     * Each value equals its constant's name, so toString and name() currently return the same
     * text.
     */
    private final String graphqlName;

    FieldHealthMetrics(String graphqlName) {
        this.graphqlName = graphqlName;
    }

    @Override
    public String toString() {
        return this.graphqlName;
    }
}
