/*
 * Mutable bean for one operator-and-threshold pair. The operator is free text, so nothing here
 * checks it against the values the server accepts.
 */
package org.garvora.collectors.montecarlo.graphql;

import com.kobylynskyi.graphql.codegen.model.graphql.GraphQLRequestSerializer;

import java.io.Serializable;
import java.util.StringJoiner;

/**
 * Input for one comparison of a rule: the rule's result compared by operator with threshold.
 * toString renders the GraphQL input literal, leaving out null fields.
 */
public class CustomRuleComparisonInput implements Serializable {
    private static final long serialVersionUID = 1L;

    private String operator;
    /**
     * Boxed Double, so an unset threshold stays null and is left out rather than sent as 0.
     */
    private Double threshold;

    public CustomRuleComparisonInput() {
    }

    public CustomRuleComparisonInput(String operator, Double threshold) {
        this.operator = operator;
        this.threshold = threshold;
    }

    public String getOperator() { return this.operator; }

    public void setOperator(String operator) { this.operator = operator; }

    public Double getThreshold() { return this.threshold; }

    public void setThreshold(Double threshold) { this.threshold = threshold; }

    @Override
    public String toString() {
        // Fields are written operator first, then threshold; with only threshold set, the output
        // holds one entry, rendered by GraphQLRequestSerializer.getEntry.
        StringJoiner joiner = new StringJoiner(", ", "{ ", " }");
        if (operator != null)
            joiner.add("operator: " + GraphQLRequestSerializer.getEntry(operator));
        if (threshold != null)
            joiner.add("threshold: " + GraphQLRequestSerializer.getEntry(threshold));
        return joiner.toString();
    }
}
