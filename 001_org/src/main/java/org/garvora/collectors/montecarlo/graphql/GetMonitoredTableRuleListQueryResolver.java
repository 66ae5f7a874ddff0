/*
 * Contract that lists monitored table rule objects; mcon, namespace and ruleUuid are all marked
 * @NotNull.
 */
package org.garvora.collectors.montecarlo.graphql;

import java.util.List;

import javax.validation.constraints.NotNull;

public interface GetMonitoredTableRuleListQueryResolver {
  
  List<MonitoredTableRuleObject> getMonitoredTableRuleList(@NotNull String mcon, @NotNull String namespace, @NotNull String ruleUuid) throws Exception;
  
}
