/*
 * Defines the picocli subcommand for dbt Core (also reachable as "catalog-local-dbt"): picocli
 * fills the option fields and three mixins, getConfig copies them with the inherited catalog
 * settings into a LocalDbtCollectorConfig, and makeCollector builds a LocalDbtCollector around the
 * connection factory. Omitted options stay null and are forwarded as null, so the defaults
 * described in the help texts are left to the code that reads the config.
 */
package org.garvora.collectors.dbt;

import lombok.Getter;
import lombok.Setter;

import org.garvora.collectors.jdbc.ConnectionFactory;
import org.garvora.collectors.jdbc.DatabaseAwareCommand;
import org.garvora.collectors.jdbc.DefaultConnectionFactory;
import org.garvora.command.AbstractKosCollectorCommand;

import picocli.CommandLine;

@CommandLine.Command(name = "catalog-dbt",
        aliases = "catalog-local-dbt",
        description = "Catalog a dbt Core instance.")
@Getter
public class LocalDbtCommand
        extends AbstractKosCollectorCommand<LocalDbtCollectorConfig, LocalDbtCollector>
        implements DatabaseAwareCommand {
    /**
     * Null when omitted; this command does not pick the first profile itself.
     */
    @CommandLine.Option(names = {"--profile", "-p"},
            description = "Specify the dbt profile to use to obtain " +
                    "database location information. Defaults to first profile found in profile " +
                    "definitions file.")
    protected String profile;

    /**
     * When null, LocalDbtCollector falls back to the profile's default target output. Otherwise it
     * looks up this named target in the profile.
     */
    @CommandLine.Option(names = {"--target", "-g"},
            description = "Specify the dbt profile target to use to obtain " +
                    "database location information. Defaults to the profile's 'target' value.")
    protected String target;

    /**
     * Forwarded as given. A null value leaves the choice of the default profiles file to the code
     * that reads the config.
     */
    @CommandLine.Option(names = {"--profile-file", "-P"},
            description = "Specify the file containing profile definitions. Defaults to " +
                    "dbt default of .dbt/profiles.yml in the user's home directory.")
    protected String profileFile;

    /**
     * Not required by picocli, but LocalDbtCollector throws CollectorException when it is null or
     * does not name an existing directory.
     */
    @CommandLine.Option(names = {"--artifact-directory", "-d"},
            description = "Specify the directory containing dbt profiles.yml, dbt_project.yml, " +
                    "catalog.json, manifest.json and run_results.json files.")
    protected String artifactDirectory;
    @CommandLine.Option(names = "--bigquery-credentials-file",
            description = "Specify the file containing BigQuery service account credentials. " +
                    "Applies only to models with BigQuery references.")
    private String bigqueryCredentialsFile;
    /**
     * Source of the database server, port and database name, which only this command forwards.
     */
    @CommandLine.Mixin
    private DbtConnectionOptionsMixin connectionOptionsMixin;
    @CommandLine.Mixin
    private DbtDatabaseCredentialOptionsMixin databaseCredentialOptionsMixin;
    @CommandLine.Mixin
    private DbtSnowflakeOptionsMixin snowflakeOptionsMixin;

    /**
     * Read when makeCollector runs, so any replacement must be set before the collector is
     * created.
     */
    @Setter
    private ConnectionFactory connectionFactory = new DefaultConnectionFactory();

    /**
     * Builds a new config on each call. Unlike the dbt Cloud command, it forwards the Snowflake
     * account and the server, port and database from the connection mixin.
     */
    @Override
    public LocalDbtCollectorConfig getConfig() {
        return LocalDbtCollectorConfig.builder()
                .catalogName(getCatalogName())
                .collectorMetadata(getCollectorMetadata())
                .context(getContext())
                .iriBase(getIriBase())
                .target(target)
                .profileFile(profileFile)
                .artifactDirectory(artifactDirectory)
                .profile(profile)
                .bigqueryCredentialsFile(bigqueryCredentialsFile)
                .databaseUser(databaseCredentialOptionsMixin.databaseUser)
                .databasePassword(databaseCredentialOptionsMixin.databasePassword)
                .snowflakeApplication(databaseCredentialOptionsMixin.snowflakeApplication)
                .snowflakeKeyFile(databaseCredentialOptionsMixin.snowflakePrivateKeyFile)
                .snowflakeKeyFilePassword(databaseCredentialOptionsMixin.snowflakePrivateKeyFilePassword)
                .snowflakeAccount(snowflakeOptionsMixin.snowflakeAccount)
                .databaseServer(connectionOptionsMixin.databaseServer)
                .databasePort(connectionOptionsMixin.databasePort)
                .database(connectionOptionsMixin.database)
                .snowflakeDatabaseWarehouse(snowflakeOptionsMixin.snowflakeDatabaseWarehouse)
                .snowflakeDatabaseRole(snowflakeOptionsMixin.snowflakeDatabaseRole)
                .build();
    }

    /**
     * Same text as LocalDbtCollector.COLLECTOR_NAME.
     */
    @Override
    public String getCollectorLabel() {
        return "dbt Local";
    }

    /**
     * Each call creates a new collector that shares this command's current connection factory.
     */
    @Override
    protected LocalDbtCollector makeCollector() {
        return new LocalDbtCollector(connectionFactory);
    }
}
