/*
 * Parses the ADLS Gen2 command line into an AdlsGen2CollectorConfig. It combines the base
 * command's shared settings (IRI base, catalog, metadata, context, dry run) with the Azure
 * credentials, subscription, account list and limit. getConfig reads the current field values each
 * time it is called, and makeCollector builds on it.
 */
package org.garvora.collectors.azure;

import java.util.ArrayList;
import java.util.List;

import org.garvora.command.AbstractKosCollectorCommand;

import picocli.CommandLine;

/**
 * Picocli command "catalog-adls-gen2". The collector signs in to Azure with the application's
 * client credentials when it is made, so a wrong credential ends the run before any collection.
 */
@CommandLine.Command(
        name = "catalog-adls-gen2",
        description = "Catalog the storage accounts with a hierarchical namespace (ADLS Gen2) of an Azure subscription, "
                + "with their containers, blobs, access control lists and metadata."
)
public class AdlsGen2Command extends AbstractKosCollectorCommand<AdlsGen2CollectorConfig, AdlsGen2Collector> {
    /**
     * Each credential option keeps a camel-case alias next to its azure-prefixed name. All four
     * are required, so picocli rejects the command before getConfig runs if any is missing.
     */
    @CommandLine.Option(names = {"--azure-clientid", "--clientId"}, required = true,
            description = "Specify the Azure Active Directory application client ID.")
    private String clientId;

    @CommandLine.Option(names = {"--azure-secret", "--clientSecret"}, required = true,
            description = "Specify the Azure Active Directory application client secret.")
    private String clientSecret;

    @CommandLine.Option(names = {"--azure-tenantid", "--tenantId"}, required = true,
            description = "Specify the Azure Active Directory tenant ID of the application.")
    private String tenantId;

    @CommandLine.Option(names = {"--azure-subscriptionid", "--subscriptionId"}, required = true,
            description = "Specify the ID of the Azure subscription whose storage accounts are cataloged.")
    private String subscriptionId;

    /**
     * Starts empty, which the config reads as every account of the subscription with a
     * hierarchical namespace.
     */
    @CommandLine.Option(names = "--storage-account",
            description = "Specify a storage account to catalog. Use the parameter multiple times for multiple accounts. "
                    + "Default is every storage account of the subscription with a hierarchical namespace.")
    private List<String> storageAccountNames = new ArrayList<>();

    /**
     * Left null when the option is absent, which the config takes as the collector's default
     * limit.
     */
    @CommandLine.Option(names = "--max-resource-limit",
            description = "Set the maximum number of resources (storage accounts, containers and pages of up to 2000 blobs) "
                    + "that are cataloged. Default is 10000, at most 10000000.")
    private Integer maxResourceLimit;

    @Override
    public AdlsGen2CollectorConfig getConfig() {
        // baseCommandName is the runtime class name, so a subclass records its own name rather
        // than AdlsGen2Command.
        return AdlsGen2CollectorConfig.builder().iriBase(getIriBase()).baseCommandName(getClass().getName())
                .catalogName(getCatalogName()).collectorMetadata(getCollectorMetadata()).context(getContext())
                .clientId(clientId).clientSecret(clientSecret).tenantId(tenantId).subscriptionId(subscriptionId)
                .storageAccountNames(storageAccountNames).maxResourceLimit(maxResourceLimit)
                .dryRun(isDryRun()).build();
    }

    @Override
    protected AdlsGen2Collector makeCollector() {
        // Reads the option fields through getConfig at call time, so the command line must already
        // be parsed.
        return new AdlsGen2Collector(getConfig());
    }

    @Override
    public String getCollectorLabel() {
        // The label comes from the collector's own name constant, so the command and the collector
        // report the same name.
        return AdlsGen2Collector.COLLECTOR_NAME;
    }
}
