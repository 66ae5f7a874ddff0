/*
 * Declares the server-side handler for the createOrUpdateVolumeRule mutation, with the same
 * fourteen arguments that the request class sends. The @NotNull marks on comparisons, description
 * and scheduleConfig flag those as required for a Bean Validation engine.
 */
package org.garvora.collectors.montecarlo.graphql;

import java.util.List;

import javax.validation.constraints.NotNull;

public interface CreateOrUpdateVolumeRuleMutationResolver {

    CreateOrUpdateVolumeRule createOrUpdateVolumeRule(
        @NotNull List<CustomRuleComparisonInput> comparisons,
        String customRuleUuid,
        ScheduleConfigInput dataCollectionScheduleConfig,
        @NotNull String description,
        String dwId,
        Integer eventRollupCount,
        Boolean eventRollupUntilChanged,
        List<String> labels,
        String notes,
        Boolean notifyRuleRunFailure,
        Boolean override,
        @NotNull ScheduleConfigInput scheduleConfig,
        String severity,
        String timezone
    ) throws Exception;

}
