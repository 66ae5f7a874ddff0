/*
 * Declares the command-line options shared by Power BI collector commands: the Azure application
 * client ID and secret, an expression-length limit for lineage parsing, and API options through a
 * mixin. Each is exposed through a getter. A nested option group holds include and exclude
 * workspace lists for commands that mix it in.
 */
package org.garvora.collectors.powerbi;

import org.garvora.collectors.ApiOptionsMixin;
import org.garvora.command.AbstractKosCollectorCommand;

import picocli.CommandLine;

public abstract class AbstractPowerBiCommand extends AbstractKosCollectorCommand<PowerBiCollectorConfig, PowerBiCollector> {
    /**
     * Marked required, so picocli rejects the command line when this option is absent rather than
     * leaving the field null.
     */
    @CommandLine.Option(
            names = "--azure-clientid",
            required = true,
            description = "Specify the Azure Active Directory application client ID for Power BI app."
    )
    private String clientId;

    @CommandLine.Option(
            names = "--azure-secret",
            required = true,
            description = "Specify the Azure Active Directory application client secret for Power BI app."
    )
    private String clientSecret;

    /**
     * No defaultValue is declared, so the 32000 field initializer stands when the option is
     * absent. Any int the user passes replaces it without a range check here.
     */
    @CommandLine.Option(
            names = "--max-parseable-expression-length",
            description = "Set the maximum number of characters in a PowerBI expression that will be parsed for lineage metadata. Expressions longer than this will be skipped. Default is 32000."
    )
    private int maxParseableExpressionLength = 32000;

    @CommandLine.Mixin
    protected ApiOptionsMixin apiOptionsMixin = new ApiOptionsMixin();

    @Override
    public String getCollectorLabel() {
        return "PowerBI";
    }

    public String getClientId() {
        return this.clientId;
    }

    public String getClientSecret() {
        return this.clientSecret;
    }

    public int getMaxParseableExpressionLength() {
        return this.maxParseableExpressionLength;
    }

    public ApiOptionsMixin getApiOptionsMixin() {
        return apiOptionsMixin;
    }

    /**
     * Both lists start as empty arrays, so the getters return an empty array rather than null when
     * the option is never given. Each repeated option adds one name or pattern.
     */
    public static class WorkspaceFilter {
        @CommandLine.Option(
                names = {"--include-workspace", "--workspace-include"},
                description = "Specify the workspaces to be collected, using either a workspace name or a regular expression to match. Use the parameter multiple times for multiple workspaces. E.g.: --workspace-include=\"workspaceA\" --workspace-include=\"workspaceB\"."
        )
        private String[] includedWorkspaceNames = new String[0];

        public String[] getIncludedWorkspaceNames() {
            return this.includedWorkspaceNames;
        }

        @CommandLine.Option(
                names = {"--exclude-workspace", "--workspace-exclude"},
                description = "Specify the Power BI workspaces and contents to exclude from being cataloged, using either a workspace name or a regular expression to match. Use the parameter multiple times for multiple workspaces. E.g.: --workspace-exclude=\"workspaceA\" --workspace-exclude=\"workspaceB\". If the specified Workspace is specified with both Include Workspace and Exclude Workspace, Include Workspace takes precedence."
        )
        private String[] excludedWorkspaceNames = new String[0];

        public String[] getExcludedWorkspaceNames() {
            return this.excludedWorkspaceNames;
        }
    }
}
