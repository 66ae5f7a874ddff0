/*
 * Declares the server-side handler for the createServicenowIntegration mutation; instanceUrl and
 * credentials are marked @NotNull, and the other three arguments may be null.
 */
package org.garvora.collectors.montecarlo.graphql;

import javax.validation.constraints.NotNull;

public interface CreateServicenowIntegrationMutationResolver {

    CreateServiceNowIntegration createServicenowIntegration(
        String integrationId,
        @NotNull String instanceUrl,
        @NotNull String credentials,
        String assignmentGroup,
        String defaultCategory
    ) throws Exception;

}
