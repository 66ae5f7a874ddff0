/*
 * Builds the arguments of a createOrUpdateVolumeRule GraphQL mutation as an ordered name-to-value
 * map, which the GraphQLOperationRequest methods expose to a GraphQL client serializer. Each
 * instance setter writes one key. The Builder holds values in fields, some with defaults, and
 * build() creates the request with its alias and then calls all fourteen setters in a fixed order.
 * Nested inputs such as schedule configs and comparison lists are stored as objects, leaving their
 * serialization to whatever reads getInput. A missing alias falls back to the operation name.
 */
package org.garvora.collectors.montecarlo.graphql;

import com.kobylynskyi.graphql.codegen.model.graphql.GraphQLOperation;
import com.kobylynskyi.graphql.codegen.model.graphql.GraphQLOperationRequest;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class CreateOrUpdateVolumeRuleMutationRequest implements GraphQLOperationRequest {

    /**
     * Used both as the operation name and as the default alias.
     */
    public final static String OPERATION_NAME = "createOrUpdateVolumeRule";
    public final static GraphQLOperation OPERATION_TYPE = GraphQLOperation.MUTATION;

    private String alias;

    /**
     * Keeps keys in first-insertion order; a repeated setter call replaces the value without
     * moving the key.
     */
    private final Map<String, Object> input;
    private final Set<String> useObjectMapperForInputSerialization;

    public CreateOrUpdateVolumeRuleMutationRequest() {
        this.input = new LinkedHashMap<>();
        this.useObjectMapperForInputSerialization = new HashSet<>();
    }

    /**
     * A null alias here behaves the same as the no-argument constructor.
     */
    public CreateOrUpdateVolumeRuleMutationRequest(String alias) {
        this.input = new LinkedHashMap<>();
        this.useObjectMapperForInputSerialization = new HashSet<>();
        this.alias = alias;
    }

    /**
     * Stores the list reference itself, so later changes to the caller's list show in the request.
     * A null argument adds a null entry.
     */
    public void setComparisons(List<CustomRuleComparisonInput> comparisons) {
        this.input.put("comparisons", comparisons);
    }

    public void setCustomRuleUuid(String customRuleUuid) {
        this.input.put("customRuleUuid", customRuleUuid);
    }

    public void setDataCollectionScheduleConfig(ScheduleConfigInput dataCollectionScheduleConfig) {
        this.input.put("dataCollectionScheduleConfig", dataCollectionScheduleConfig);
    }

    public void setDescription(String description) {
        this.input.put("description", description);
    }

    public void setDwId(String dwId) {
        this.input.put("dwId", dwId);
    }

    public void setEventRollupCount(Integer eventRollupCount) {
        this.input.put("eventRollupCount", eventRollupCount);
    }

    public void setEventRollupUntilChanged(Boolean eventRollupUntilChanged) {
        this.input.put("eventRollupUntilChanged", eventRollupUntilChanged);
    }

    public void setLabels(List<String> labels) {
        this.input.put("labels", labels);
    }

    public void setNotes(String notes) {
        this.input.put("notes", notes);
    }

    public void setNotifyRuleRunFailure(Boolean notifyRuleRunFailure) {
        this.input.put("notifyRuleRunFailure", notifyRuleRunFailure);
    }

    public void setOverride(Boolean override) {
        this.input.put("override", override);
    }

    public void setScheduleConfig(ScheduleConfigInput scheduleConfig) {
        this.input.put("scheduleConfig", scheduleConfig);
    }

    public void setSeverity(String severity) {
        this.input.put("severity", severity);
    }

    public void setTimezone(String timezone) {
        this.input.put("timezone", timezone);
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
        // Example: with a null alias this returns createOrUpdateVolumeRule; with alias "r1" it
        // returns r1.
        return this.alias != null ? this.alias : OPERATION_NAME;
    }

    @Override
    public Map<String, Object> getInput() {
        // The live map is returned, not a copy, so callers and later setter calls share it.
        return this.input;
    }

    @Override
    public Set<String> getUseObjectMapperForInputSerialization() {
        // Returned empty, since nothing in this class adds to it.
        return this.useObjectMapperForInputSerialization;
    }

    @Override
    public String toString() {
        // Prints only the argument map; the alias and operation name are left out.
        return Objects.toString(this.input);
    }


    public static Builder builder() {
        return new Builder();
    }

    /**
     * Unlike the plain constructor-and-setter path, the builder always produces all fourteen keys,
     * filling unset ones with its field defaults.
     */
    public static class Builder {

        private String $alias;

        private List<CustomRuleComparisonInput> comparisons;
        private String customRuleUuid;
        private ScheduleConfigInput dataCollectionScheduleConfig;
        private String description;
        private String dwId;
        private Integer eventRollupCount;
        private Boolean eventRollupUntilChanged;
        private List<String> labels;
        /**
         * notes and severity default to an empty string and notifyRuleRunFailure defaults to
         * false. A built request therefore sends those values rather than null when they are not
         * set.
         */
        private String notes = "";
        private Boolean notifyRuleRunFailure = false;
        private Boolean override;
        private ScheduleConfigInput scheduleConfig;
        private String severity = "";
        private String timezone;

        public Builder alias(String alias) {
            this.$alias = alias;
            return this;
        }

        public Builder setComparisons(List<CustomRuleComparisonInput> comparisons) {
            this.comparisons = comparisons;
            return this;
        }

        public Builder setCustomRuleUuid(String customRuleUuid) {
            this.customRuleUuid = customRuleUuid;
            return this;
        }

        public Builder setDataCollectionScheduleConfig(ScheduleConfigInput dataCollectionScheduleConfig) {
            this.dataCollectionScheduleConfig = dataCollectionScheduleConfig;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setDwId(String dwId) {
            this.dwId = dwId;
            return this;
        }

        public Builder setEventRollupCount(Integer eventRollupCount) {
            this.eventRollupCount = eventRollupCount;
            return this;
        }

        public Builder setEventRollupUntilChanged(Boolean eventRollupUntilChanged) {
            this.eventRollupUntilChanged = eventRollupUntilChanged;
            return this;
        }

        /**
         * The list is kept by reference through build(), so every request built from this builder
         * shares the same labels list.
         */
        public Builder setLabels(List<String> labels) {
            this.labels = labels;
            return this;
        }

        public Builder setNotes(String notes) {
            this.notes = notes;
            return this;
        }

        public Builder setNotifyRuleRunFailure(Boolean notifyRuleRunFailure) {
            this.notifyRuleRunFailure = notifyRuleRunFailure;
            return this;
        }

        public Builder setOverride(Boolean override) {
            this.override = override;
            return this;
        }

        public Builder setScheduleConfig(ScheduleConfigInput scheduleConfig) {
            this.scheduleConfig = scheduleConfig;
            return this;
        }

        public Builder setSeverity(String severity) {
            this.severity = severity;
            return this;
        }

        public Builder setTimezone(String timezone) {
            this.timezone = timezone;
            return this;
        }

        /**
         * Example: builder().setDescription("d").build() yields fourteen entries. description is
         * d, notes and severity are empty strings, notifyRuleRunFailure is false, and the other
         * ten are null.
         */
        public CreateOrUpdateVolumeRuleMutationRequest build() {
            CreateOrUpdateVolumeRuleMutationRequest obj = new CreateOrUpdateVolumeRuleMutationRequest(this.$alias);
            obj.setComparisons(this.comparisons);
            obj.setCustomRuleUuid(this.customRuleUuid);
            obj.setDataCollectionScheduleConfig(this.dataCollectionScheduleConfig);
            obj.setDescription(this.description);
            obj.setDwId(this.dwId);
            obj.setEventRollupCount(this.eventRollupCount);
            obj.setEventRollupUntilChanged(this.eventRollupUntilChanged);
            obj.setLabels(this.labels);
            obj.setNotes(this.notes);
            obj.setNotifyRuleRunFailure(this.notifyRuleRunFailure);
            obj.setOverride(this.override);
            obj.setScheduleConfig(this.scheduleConfig);
            obj.setSeverity(this.severity);
            obj.setTimezone(this.timezone);
            return obj;
        }
    }
}
