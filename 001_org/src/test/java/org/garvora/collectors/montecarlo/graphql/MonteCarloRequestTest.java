/*
 * Checks the GraphQL text that the generated request and projection classes produce. A built
 * request sends the builder's defaults for two boolean arguments as false beside the arguments
 * that were set. The full projection of a metric definition selects unit with only its __typename.
 */
package org.garvora.collectors.montecarlo.graphql;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.kobylynskyi.graphql.codegen.model.graphql.GraphQLRequest;

import org.junit.jupiter.api.Test;

class MonteCarloRequestTest {

    @Test
    void builderDefaultsAreSentAndUnsetArgumentsLeftOut() {
        String query = new GraphQLRequest(GetJobExecutionHistoryLogsQueryRequest.builder()
                .setMonitorUuid("u1").setHistoryDays(7).build()).toQueryString();

        assertTrue(query.contains("getJobExecutionHistoryLogs(monitorUuid: \"u1\", historyDays: 7, includeSnoozed: false, includeDataCollectionOnly: false)"), query);
    }

    @Test
    void allFieldsOfAMetricDefinitionSelectItsUnit() {
        // all$ selects every field, and the object field unit is expanded to its __typename.
        String selection = new FieldMetricDefinitionResponseProjection().all$().toString();

        assertTrue(selection.contains("category unit { __typename } isPercentage"), selection);
    }
}
