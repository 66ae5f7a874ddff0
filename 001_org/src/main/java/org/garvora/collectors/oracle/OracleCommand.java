/*
 * Builds an Oracle collector configuration from parsed command-line options. Picocli fills the
 * schema mixin and the SID flag declared here, plus the shared connection, credential and
 * behaviour mixins from the JDBC base command. getConfig then copies all of them into one
 * OracleConfig through its builder. The collector itself is created separately, from the
 * connection factory the base command supplies.
 */
package org.garvora.collectors.oracle;

import org.garvora.collectors.jdbc.AbstractJdbcCommand;
import org.garvora.collectors.jdbc.JdbcCommandOptionMixins;

import picocli.CommandLine;

@CommandLine.Command(
        name = "catalog-oracle",
        description = "Catalog an Oracle database."
)
public class OracleCommand extends AbstractJdbcCommand<OracleConfig, OracleCollector> {
    @CommandLine.Mixin
    protected JdbcCommandOptionMixins.Schema schemaOptionMixin;

    /**
     * Picocli sets this to true only when the flag is given; getConfig forwards it unchanged as
     * oracleSidMode.
     */
    @CommandLine.Option(
            names = "--oracle-sid-mode",
            defaultValue = "false",
            description = "Indicate whether the Database parameter is an Oracle SID."
    )
    private boolean oracleSidMode;

    @Override
    protected OracleCollector makeCollectorWithConnectionFactory() {
        return new OracleCollector(getConnectionFactory());
    }

    @Override
    public OracleConfig getConfig() {
        // Reads every option at call time, so it must run after picocli has parsed the arguments.
        // The host comes from the server mixin, and the JDBC properties come from
        // makeJdbcProperties.
        return OracleConfig.builder().iriBase(this.getIriBase()).baseCommandName(getClass().getName()).catalogName(this.getCatalogName()).collectorMetadata(this.getCollectorMetadata()).context(this.getContext()).database(this.databaseOptionMixin.getDatabase()).databaseId(this.databaseQualificationsOptionMixin.getDatabaseId()).environment(this.databaseQualificationsOptionMixin.getEnvironment()).schema(this.schemaOptionMixin.getSchema()).host(this.serverOptionMixin.getServer()).port(this.serverOptionMixin.getPort()).user(this.credentialsOptionMixin.getUser()).password(this.credentialsOptionMixin.getPassword()).enableColumnStatistics(this.collectorBehaviorMixin.isEnableColumnStatistics()).sampleStringValues(this.collectorBehaviorMixin.isSampleStringValues()).targetSampleSize(this.collectorBehaviorMixin.getTargetSampleSize()).jdbcProperties(this.makeJdbcProperties()).catalogAllSchemas(this.schemaOptionMixin.isCatalogAllSchemas()).includeInformationSchema(this.schemaOptionMixin.isIncludeInformationSchema()).oracleSidMode(this.oracleSidMode).disableLineage(this.collectorBehaviorMixin.isDisableLineage()).excludedDatabaseRegexes(this.databaseOptionMixin.getExcludedDatabaseRegexes()).dryRun(this.isDryRun()).build();
    }

    @Override
    public String getCollectorLabel() {
        return "Oracle";
    }
}
