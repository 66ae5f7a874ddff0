/*
 * Describes one getJobExecutionHistoryLogs GraphQL query, holding its type, name, optional alias
 * and an ordered map of named arguments for a GraphQL client to serialize. Arguments are filled
 * through the instance setters or through the Builder, whose build() passes every builder field to
 * those setters, including two boolean flags that default to false.
 */
package org.garvora.collectors.montecarlo.graphql;

import com.kobylynskyi.graphql.codegen.model.graphql.GraphQLOperation;
import com.kobylynskyi.graphql.codegen.model.graphql.GraphQLOperationRequest;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class GetJobExecutionHistoryLogsQueryRequest implements GraphQLOperationRequest {

  public static final String OPERATION_NAME = "getJobExecutionHistoryLogs";
  public static final GraphQLOperation OPERATION_TYPE = GraphQLOperation.QUERY;

  private String alias;
  /**
   * The order of the argument map follows the order in which setters are first called; setting a
   * key again keeps its first position.
   */
  private final Map<String, Object> input = new LinkedHashMap<>();
  private final Set<String> useObjectMapperForInputSerialization = new HashSet<>();

  public GetJobExecutionHistoryLogsQueryRequest() {
  }

  public GetJobExecutionHistoryLogsQueryRequest(String alias) {
    this.alias = alias;
  }

  public void setJobScheduleUuid(String jobScheduleUuid) {
    this.input.put("jobScheduleUuid", jobScheduleUuid);
  }

  public void setMonitorUuid(String monitorUuid) {
    this.input.put("monitorUuid", monitorUuid);
  }

  public void setCustomRuleUuid(String customRuleUuid) {
    this.input.put("customRuleUuid", customRuleUuid);
  }

  public void setHistoryDays(Integer historyDays) {
    this.input.put("historyDays", historyDays);
  }

  /**
   * Called directly, only the value passed is stored; the false default exists only in the
   * Builder, so a request made with the constructor lacks this key until this is called.
   */
  public void setIncludeSnoozed(Boolean includeSnoozed) {
    this.input.put("includeSnoozed", includeSnoozed);
  }

  public void setIncludeDataCollectionOnly(Boolean includeDataCollectionOnly) {
    this.input.put("includeDataCollectionOnly", includeDataCollectionOnly);
  }

  @Override
  public GraphQLOperation getOperationType() {
    return OPERATION_TYPE;
  }

  @Override
  public String getOperationName() {
    return OPERATION_NAME;
  }

  @Override
  public String getAlias() {
    // Without an alias the result is "getJobExecutionHistoryLogs".
    return alias != null ? alias : OPERATION_NAME;
  }

  @Override
  public Map<String, Object> getInput() {
    // The field itself is returned, so changes through it alter this request.
    return input;
  }

  @Override
  public Set<String> getUseObjectMapperForInputSerialization() {
    return useObjectMapperForInputSerialization;
  }

  @Override
  public String toString() {
    return Objects.toString(input);
  }

  public static Builder builder() {
    return new Builder();
  }

  public static class Builder {
    private String alias;
    private String jobScheduleUuid;
    private String monitorUuid;
    private String customRuleUuid;
    private Integer historyDays;
    /**
     * Builder-only defaults: both flags are sent as false unless set, and passing null to their
     * setters sends null, not false.
     */
    private Boolean includeSnoozed = false;
    private Boolean includeDataCollectionOnly = false;

    public Builder alias(String alias) {
      this.alias = alias;
      return this;
    }

    public Builder setJobScheduleUuid(String jobScheduleUuid) {
      this.jobScheduleUuid = jobScheduleUuid;
      return this;
    }

    public Builder setMonitorUuid(String monitorUuid) {
      this.monitorUuid = monitorUuid;
      return this;
    }

    public Builder setCustomRuleUuid(String customRuleUuid) {
      this.customRuleUuid = customRuleUuid;
      return this;
    }

    public Builder setHistoryDays(Integer historyDays) {
      this.historyDays = historyDays;
      return this;
    }

    public Builder setIncludeSnoozed(Boolean includeSnoozed) {
      this.includeSnoozed = includeSnoozed;
      return this;
    }

    public Builder setIncludeDataCollectionOnly(Boolean includeDataCollectionOnly) {
      this.includeDataCollectionOnly = includeDataCollectionOnly;
      return this;
    }

    public GetJobExecutionHistoryLogsQueryRequest build() {
      // A null alias here is fine; getAlias falls back to the operation name.
      GetJobExecutionHistoryLogsQueryRequest obj = new GetJobExecutionHistoryLogsQueryRequest(alias);
      // All six setters run unconditionally, so unset UUIDs and historyDays appear as null entries
      // while the two flags appear as false.
      obj.setJobScheduleUuid(jobScheduleUuid);
      obj.setMonitorUuid(monitorUuid);
      obj.setCustomRuleUuid(customRuleUuid);
      obj.setHistoryDays(historyDays);
      obj.setIncludeSnoozed(includeSnoozed);
      obj.setIncludeDataCollectionOnly(includeDataCollectionOnly);
      return obj;
    }
  }
}
