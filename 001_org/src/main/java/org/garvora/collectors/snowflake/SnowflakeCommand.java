/*
 * Turns the command-line options of a Snowflake catalog run into one SnowflakeConfig and supplies
 * the collector that consumes it. Picocli fills this class's fields and the inherited mixins, and
 * getConfig then reads all of them into a single builder chain. That chain also derives the table
 * usage period from one clock reading. makeCollectorWithConnectionFactory hands the inherited
 * connection factory to a new SnowflakeCollector.
 */
package org.garvora.collectors.snowflake;

import java.io.File;
import java.time.ZonedDateTime;

import org.garvora.collectors.jdbc.AbstractJdbcCommand;
import org.garvora.collectors.jdbc.JdbcCommandOptionMixins;

import picocli.CommandLine;

/**
 * Picocli command "catalog-snowflake". Connection, credential and behavior options come from the
 * inherited mixins; this class adds schema selection, the Snowflake session's role, warehouse and
 * application, key-pair sign-in, and the switches of what is read from the account's views.
 */
@CommandLine.Command(
        name = "catalog-snowflake",
        description = "Catalog a Snowflake database, with its tags, policies, table usage and data metric functions."
)
public class SnowflakeCommand extends AbstractJdbcCommand<SnowflakeConfig, SnowflakeCollector> {
    /**
     * Supplies the schema name and the catalog-all-schemas and include-information-schema switches
     * that getConfig passes on.
     */
    @CommandLine.Mixin
    protected JdbcCommandOptionMixins.Schema schemaOptionMixin;

    @CommandLine.Option(names = "--role", description = "Specify the role of the Snowflake session.")
    private String role;

    @CommandLine.Option(names = "--warehouse", description = "Specify the warehouse of the Snowflake session.")
    private String warehouse;

    @CommandLine.Option(names = "--application", description = "Specify the application name that the connection reports to Snowflake.")
    private String application;

    /**
     * Picocli only turns the argument into a File and does not read it here; the builder receives
     * it unchanged.
     */
    @CommandLine.Option(names = "--private-key-file",
            description = "Specify a file holding the user's private key (PKCS#8 PEM), to sign in with the key pair.")
    private File keyFile;

    /**
     * Passed to the config whether or not a key file was given.
     */
    @CommandLine.Option(names = "--private-key-file-password", description = "Specify the password of an encrypted private key file.")
    private String keyFilePassword;

    /**
     * Like the other enable switches, this is a flag: it is false when absent and true when
     * present.
     */
    @CommandLine.Option(names = "--enable-tag-collection",
            description = "Catalog the tags and their values set on the database, its schemas, tables and columns.")
    private boolean tagCollection;

    @CommandLine.Option(names = "--enable-policy-collection",
            description = "Catalog the policies, such as masking and row access policies, and the tables and columns they apply to.")
    private boolean policyCollection;

    @CommandLine.Option(names = "--enable-table-usage-collection",
            description = "Catalog how many queries and users read each table and view over the look-back period.")
    private boolean tableUsageCollection;

    /**
     * getConfig subtracts this from the same instant it uses as the period end. For example, the
     * default 30 gives a start 30 days before the end.
     */
    @CommandLine.Option(names = "--table-usage-lookback-days", defaultValue = "30",
            description = "Specify how many days before now the table usage period starts. Default is 30.")
    private int tableUsageLookbackDays;

    @CommandLine.Option(names = "--enable-data-metric-function-collection",
            description = "Catalog the data metric functions set on each table, its schedule and their latest results.")
    private boolean dataMetricFunctionCollection;

    /**
     * Forwarded to the config as is; with the default, 10 results per function are asked for.
     */
    @CommandLine.Option(names = "--data-metric-function-observation-count", defaultValue = "10",
            description = "Specify how many of the latest results of each data metric function are cataloged. Default is 10.")
    private int dataMetricFunctionObservationCount;

    @Override
    protected SnowflakeCollector makeCollectorWithConnectionFactory() {
        // A new collector is built on each call, sharing only the factory the base command
        // provides.
        return new SnowflakeCollector(getConnectionFactory());
    }

    /**
     * The table usage period ends now and starts the look-back days before.
     */
    @Override
    public SnowflakeConfig getConfig() {
        // One reading of the clock is used for both ends of the period, so the period is exactly
        // the look-back days long. ZonedDateTime.minusDays keeps the local time of day and adjusts
        // the offset if the days cross a zone transition.
        ZonedDateTime now = ZonedDateTime.now();
        // baseCommandName uses the runtime class, so a subclass reports its own name. Values left
        // unset stay null, or false and 0 for primitives; the exceptions are the look-back and
        // observation defaults.
        return SnowflakeConfig.builder().iriBase(this.getIriBase()).baseCommandName(getClass().getName())
                .catalogName(this.getCatalogName()).collectorMetadata(this.getCollectorMetadata()).context(this.getContext())
                .database(this.databaseOptionMixin.getDatabase())
                .excludedDatabaseRegexes(this.databaseOptionMixin.getExcludedDatabaseRegexes())
                .databaseId(this.databaseQualificationsOptionMixin.getDatabaseId())
                .environment(this.databaseQualificationsOptionMixin.getEnvironment())
                .schema(this.schemaOptionMixin.getSchema()).host(this.serverOptionMixin.getServer())
                .port(this.serverOptionMixin.getPort()).user(this.credentialsOptionMixin.getUser())
                .password(this.credentialsOptionMixin.getPassword())
                .enableColumnStatistics(this.collectorBehaviorMixin.isEnableColumnStatistics())
                .sampleStringValues(this.collectorBehaviorMixin.isSampleStringValues())
                .targetSampleSize(this.collectorBehaviorMixin.getTargetSampleSize())
                .disableLineage(this.collectorBehaviorMixin.isDisableLineage()).jdbcProperties(this.makeJdbcProperties())
                .catalogAllSchemas(this.schemaOptionMixin.isCatalogAllSchemas())
                .includeInformationSchema(this.schemaOptionMixin.isIncludeInformationSchema())
                .role(this.role).warehouse(this.warehouse).application(this.application)
                .keyFile(this.keyFile).keyFilePassword(this.keyFilePassword)
                .tagCollection(this.tagCollection).policyCollection(this.policyCollection)
                .tableUsageCollection(this.tableUsageCollection)
                .tableUsageCollectionPeriodStart(now.minusDays(this.tableUsageLookbackDays)).tableUsageCollectionPeriodEnd(now)
                .dataMetricFunctionCollection(this.dataMetricFunctionCollection)
                .dataMetricFunctionObservationCount(this.dataMetricFunctionObservationCount)
                .dryRun(this.isDryRun()).build();
    }

    @Override
    public String getCollectorLabel() {
        // If this label is passed to CatalogTarget.write, it becomes the lower-case file suffix
        // "snowflake".
        return "Snowflake";
    }
}
