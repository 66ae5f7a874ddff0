package org.garvora.collectors.montecarlo.graphql;

import java.io.Serializable;

/**
 * Executions of a custom rule in one period.
 */
public class CustomRuleExecutionAnalytics implements Serializable {
    private static final long serialVersionUID = 1L;
}
