/*
 * Contract for the getCustomRuleExecutionAnalytics query; every argument except interval is marked
 * @NotNull, as is the returned list.
 */
package org.garvora.collectors.montecarlo.graphql;

import java.util.List;

import javax.validation.constraints.NotNull;

public interface GetCustomRuleExecutionAnalyticsQueryResolver {
  
  @NotNull List<CustomRuleExecutionAnalytics> getCustomRuleExecutionAnalytics(@NotNull String mcon, @NotNull String startTime, String interval, @NotNull PeriodGrouping periodGrouping) throws Exception;
  
}
