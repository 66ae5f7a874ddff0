/*
 * Contract for the getJobExecutionHistoryLogs query, taking arguments in the same order the
 * matching request's builder sends them.
 */
package org.garvora.collectors.montecarlo.graphql;

import java.util.List;

public interface GetJobExecutionHistoryLogsQueryResolver {
  
  List<JobExecutionHistoryLog> getJobExecutionHistoryLogs(String jobScheduleUuid, String monitorUuid, String customRuleUuid, Integer historyDays, Boolean includeSnoozed, Boolean includeDataCollectionOnly) throws Exception;
  
}
