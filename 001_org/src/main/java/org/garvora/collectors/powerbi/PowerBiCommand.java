/*
 * Defines the catalog-powerbi command. Picocli fills the option fields and the workspace filter
 * mixin. getConfig copies those values, together with the inherited credentials and API options,
 * into one PowerBiCollectorConfig for the collector that makeCollector returns.
 */
package org.garvora.collectors.powerbi;

import picocli.CommandLine;

/**
 * Picocli command "catalog-powerbi". The Azure application's credentials, the expression length
 * and the API options come from AbstractPowerBiCommand; this class adds the workspace selection
 * and how the collector signs in and what it reads.
 */
@CommandLine.Command(
        name = "catalog-powerbi",
        description = "Catalog the Power BI workspaces, apps, dashboards with their tiles, reports and datasets, with the database tables that the datasets read."
)
public class PowerBiCommand extends AbstractPowerBiCommand {
    /**
     * Included names take precedence. PowerBiCollector catalogs a workspace whose name equals or
     * matches an included entry, and it consults the excluded entries only when no entry is
     * included at all.
     */
    @CommandLine.Mixin
    protected WorkspaceFilter workspaceFilter = new WorkspaceFilter();

    @CommandLine.Option(names = "--azure-username",
            description = "Specify the Azure Active Directory user that signs in to Power BI, with the password grant.")
    private String username;

    @CommandLine.Option(names = "--azure-password",
            description = "Specify the password of the Azure Active Directory user.")
    private String password;

    /**
     * When this is left unset, the collector signs in against the organizations tenant.
     */
    @CommandLine.Option(names = "--azure-tenantid",
            description = "Specify the Azure Active Directory tenant ID of the Power BI organization.")
    private String tenantId;

    /**
     * Picocli sets this flag to true when it is given; it is copied unchanged into the
     * configuration.
     */
    @CommandLine.Option(names = "--service-principal",
            description = "Sign in as the Azure Active Directory application itself (client credentials), with no user.")
    private boolean useServicePrincipalAuthentication;

    /**
     * Adds the workspace whose id is myorg, and that workspace is cataloged without passing the
     * name filter.
     */
    @CommandLine.Option(names = "--include-user-workspace",
            description = "Catalog the signed-in user's own workspace (My workspace) too.")
    private boolean includeUsersWorkspace;

    /**
     * When set, each table's expression is still stored, but it is not parsed for Oracle and
     * Snowflake sources.
     */
    @CommandLine.Option(names = "--disable-expression-lineage",
            description = "Do not parse the datasets' table expressions for the database tables they read.")
    private boolean disableLineageFromExpressions;

    /**
     * With this set, the collector lists workspaces through admin/groups with their dashboards,
     * reports and datasets inline, then catalogs admin/apps. Otherwise it lists only the groups
     * visible to the user.
     */
    @CommandLine.Option(names = "--catalog-all-workspaces-and-apps",
            description = "Catalog every workspace and app of the organization through the Power BI admin API. Needs a Power BI administrator.")
    private boolean catalogAllWorkspacesAndApps;

    @Override
    protected PowerBiCollector makeCollector() {
        // Returns a new collector for each call, so no run state carries over from an earlier run.
        return new PowerBiCollector();
    }

    @Override
    public PowerBiCollectorConfig getConfig() {
        // Expressions longer than maxExpressionLength have their lineage skipped with a warning.
        // With dryRun set, the collector signs in and then catalogs nothing.
        return PowerBiCollectorConfig.builder().iriBase(this.getIriBase()).baseCommandName(getClass().getName())
                .catalogName(this.getCatalogName()).collectorMetadata(this.getCollectorMetadata()).context(this.getContext())
                .maxRetries(this.apiOptionsMixin.getMaxRetries()).retryDelay(this.apiOptionsMixin.getRetryDelay())
                .clientId(this.getClientId()).clientSecret(this.getClientSecret())
                .username(this.username).password(this.password).tenantId(this.tenantId)
                .useServicePrincipalAuthentication(this.useServicePrincipalAuthentication)
                .includeUsersWorkspace(this.includeUsersWorkspace)
                .includedWorkspaceNames(this.workspaceFilter.getIncludedWorkspaceNames())
                .excludedWorkspaceNames(this.workspaceFilter.getExcludedWorkspaceNames())
                .disableLineageFromExpressions(this.disableLineageFromExpressions)
                .catalogAllWorkspacesAndApps(this.catalogAllWorkspacesAndApps)
                .maxExpressionLength(this.getMaxParseableExpressionLength())
                .dryRun(this.isDryRun()).build();
    }
}
