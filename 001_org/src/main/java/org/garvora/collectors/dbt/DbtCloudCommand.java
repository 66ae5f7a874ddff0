/*
 * Defines the picocli subcommand for cataloging a dbt Cloud account: picocli fills the option
 * fields and the three mixins from the command line, and getConfig then copies them, along with
 * the catalog name, context, IRI base and metadata inherited from the base command, into one
 * DbtCloudCollectorConfig. makeCollector builds the collector around this command's connection
 * factory. getConfig reads the mixin fields directly, so it gives meaningful values only after
 * picocli has parsed the arguments and injected the mixins.
 */
package org.garvora.collectors.dbt;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

import org.garvora.collectors.ApiOptionsMixin;
import org.garvora.collectors.jdbc.ConnectionFactory;
import org.garvora.collectors.jdbc.DatabaseAwareCommand;
import org.garvora.collectors.jdbc.DefaultConnectionFactory;
import org.garvora.command.AbstractKosCollectorCommand;

import picocli.CommandLine;

@CommandLine.Command(
        name = "catalog-dbt-cloud",
        description = "Catalog a dbt Cloud instance.")
@Getter
public class DbtCloudCommand
        extends AbstractKosCollectorCommand<DbtCloudCollectorConfig, DbtCloudCollector>
        implements DatabaseAwareCommand {
    /**
     * Required, and forwarded unchanged as the config's dbtCloudApiKey.
     */
    @CommandLine.Option(
            names = "--dbt-cloud-api-key",
            description = "Specify the dbt Cloud-issued API key with permissions to access " +
                    "the specified account.",
            required = true
    )
    private String dbtCloudApiKey;
    /**
     * Declared as Integer, so picocli converts the argument and rejects a non-numeric value at
     * parse time, before getConfig runs.
     */
    @CommandLine.Option(
            names = "--dbt-cloud-account",
            description = "Specify the dbt Cloud account that owns the project " +
                    "from which to harvest dbt metadata artifacts.",
            required = true
    )
    private Integer account;
    /**
     * Kept as a String so that either a project name or a numeric id passes through to the config
     * unchanged.
     */
    @CommandLine.Option(
            names = "--dbt-cloud-project",
            description = "Specify the name or numeric identifier of the project " +
                    "from which to harvest dbt metadata artifacts.",
            required = true
    )
    private String project;
    /**
     * Optional, so it stays null when omitted and null is forwarded to the config.
     */
    @CommandLine.Option(
            names = "--dbt-cloud-run",
            description = "Specify the numeric identifier of the run that produced " +
                    "the artifacts to be harvested. If not specified, the most recent successful run " +
                    "that produced artifacts within the project will be harvested."
    )
    private Integer runIdentifier;
    /**
     * Stays null when omitted; the name-or-id text is forwarded as given, not interpreted here.
     */
    @CommandLine.Option(
            names = "--dbt-cloud-environment",
            description = "Specify the dbt Cloud environment (id or name) used to filter the " +
                    "job runs from which to harvest dbt metadata artifacts."
    )
    private String environmentIdOrName;
    /**
     * Like the environment filter: null when omitted, otherwise forwarded verbatim.
     */
    @CommandLine.Option(
            names = "--dbt-cloud-job",
            description = "Specify the dbt Cloud job (id or name) used to filter the " +
                    "job runs from which to harvest dbt metadata artifacts."
    )
    private String jobIdOrName;
    /**
     * No default is applied here. When the option is omitted, null goes into the config, and the
     * host named in the help text is not substituted by this class.
     */
    @CommandLine.Option(
            names = "--dbt-cloud-host",
            description = "Specify the host for your organization's account on dbt cloud (assumed to be cloud.getdbt.com " +
                    "if not specified)."
    )
    private String dbtCloudHost;
    /**
     * Picocli collects each repeated occurrence into this list. The raw "name=value" strings are
     * forwarded without being split, and the setter lets code replace the list after parsing.
     */
    @CommandLine.Option(
            names = "--api-http-header",
            description = "Specify name-value pairs that the collector will include as http " +
                    "headers in any calls to the http API used by the collector to harvest metadata. " +
                    "Use the option multiple times for multiple headers. " +
                    "E.g. --api-http-header header1=value1 --api-http-header header2=value2."
    )
    @Setter
    private List<String> apiHttpHeaders;
    /**
     * Supplies the database user and password and the Snowflake application, private key file and
     * key password read by getConfig.
     */
    @CommandLine.Mixin
    private DbtDatabaseCredentialOptionsMixin databaseCredentialOptionsMixin;
    /**
     * Only the Snowflake role and warehouse are read from this mixin. Unlike the local command, no
     * Snowflake account is forwarded.
     */
    @CommandLine.Mixin
    private DbtSnowflakeOptionsMixin snowflakeOptionsMixin;
    /**
     * Source of the retry count and retry delay copied into the config.
     */
    @CommandLine.Mixin
    private ApiOptionsMixin apiOptionsMixin = new ApiOptionsMixin();

    /**
     * Read only when makeCollector runs, so a replacement set through the setter must be in place
     * before the collector is created.
     */
    @Setter
    private ConnectionFactory connectionFactory = new DefaultConnectionFactory();

    /**
     * Each call creates a new collector that shares this command's current connection factory.
     */
    protected DbtCloudCollector makeCollector() {
        return new DbtCloudCollector(connectionFactory);
    }

    /**
     * Builds a new config on every call from the current field values. No server, port or database
     * name is forwarded here, unlike the local command.
     */
    public DbtCloudCollectorConfig getConfig() {
        return DbtCloudCollectorConfig.builder()
                .catalogName(getCatalogName())
                .context(getContext())
                .iriBase(getIriBase())
                .collectorMetadata(getCollectorMetadata())
                .databaseUser(databaseCredentialOptionsMixin.databaseUser)
                .databasePassword(databaseCredentialOptionsMixin.databasePassword)
                .snowflakeApplication(databaseCredentialOptionsMixin.snowflakeApplication)
                .snowflakeKeyFile(databaseCredentialOptionsMixin.snowflakePrivateKeyFile)
                .snowflakeKeyFilePassword(databaseCredentialOptionsMixin.snowflakePrivateKeyFilePassword)
                .snowflakeDatabaseRole(snowflakeOptionsMixin.snowflakeDatabaseRole)
                .snowflakeDatabaseWarehouse(snowflakeOptionsMixin.snowflakeDatabaseWarehouse)
                .dbtCloudApiKey(dbtCloudApiKey)
                .account(account)
                .project(project)
                .runIdentifier(runIdentifier)
                .apiHttpHeaders(apiHttpHeaders)
                .environmentIdOrName(environmentIdOrName)
                .jobIdOrName(jobIdOrName)
                .maxRetries(apiOptionsMixin.getMaxRetries())
                .retryDelay(apiOptionsMixin.getRetryDelay())
                .dbtCloudHost(dbtCloudHost)
                .build();
    }

    @Override
    public String getCollectorLabel() {
        return "dbt Cloud";
    }
}
