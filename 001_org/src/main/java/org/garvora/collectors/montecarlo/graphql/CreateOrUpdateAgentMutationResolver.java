/*
 * Declares the server-side handler for the createOrUpdateAgent mutation, taking the same fifteen
 * arguments, in the same alphabetical order, that the request class sends, and returning the
 * mutation's result type or throwing.
 */
package org.garvora.collectors.montecarlo.graphql;

public interface CreateOrUpdateAgentMutationResolver {

    CreateOrUpdateAgent createOrUpdateAgent(
        String agentId,
        AgentTypeEnum agentType,
        AuthTypeEnum authType,
        String credentials,
        String dataCollectorId,
        Boolean dryRun,
        String endpoint,
        String imageBuild,
        String imageVersion,
        PlatformTypeEnum platform,
        Boolean skipValidation,
        StorageTypeEnum storageType,
        Boolean upgradeable,
        String wrapperType,
        String wrapperVersion
    ) throws Exception;

}
