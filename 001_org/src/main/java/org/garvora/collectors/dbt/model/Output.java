/*
 * Holds one dbt profile output as Jackson reads it from YAML, and builds from it the connection
 * settings that a dbt collector uses. fromConfig starts from the profile's output, or an empty
 * one, and fills a missing type from the manifest's adapter type. It then lays each non-null
 * configuration value over the matching field through over, and warns, without failing, when no
 * type is left.
 */
package org.garvora.collectors.dbt.model;

import com.fasterxml.jackson.annotation.JsonAlias;

import lombok.Data;

import org.garvora.KosCollectorsTerms;
import org.garvora.collectors.dbt.DbtCollectorConfig;
import org.garvora.collectors.dbt.LocalDbtCollectorConfig;
import org.garvora.events.KosCollectorEvent;
import org.garvora.events.KosCollectorEventReporter;

/**
 * One output (target) of a dbt profile: where the dbt project builds, and the credentials it
 * builds with. A Postgres output names its database dbname, a Snowflake one database.
 */
@Data
public class Output {
    private String type;
    private String host;
    private Integer port;
    private String user;
    /**
     * Both password and pass are accepted as the YAML key.
     */
    @JsonAlias("pass")
    private String password;
    private String dbname;
    private String database;
    private String schema;
    private String account;
    private String warehouse;
    private String role;
    private String privateKeyPath;
    private String privateKeyPassphrase;
    private String application;

    /**
     * database takes precedence over dbname. For an output that sets only dbname this returns
     * dbname, and fromConfig then writes the result into database, so a configured database wins
     * without touching dbname.
     */
    public String getDatabase() {
        return database != null ? database : dbname;
    }

    /**
     * A copy of the profile's output with the configuration's values laid over it. The type falls
     * back to the manifest's adapter type; a location without one is reported.
     */
    public static Output fromConfig(DbtCollectorConfig config, DbtManifest.Metadata manifestMetadata, Output profileOutput,
                                    KosCollectorEventReporter eventReporter) {
        Output output = profileOutput == null ? new Output() : DbtProfile.YAML_MAPPER.convertValue(profileOutput, Output.class);
        if (output.getType() == null && manifestMetadata != null) {
            output.setType(manifestMetadata.getAdapterType());
        }
        // Server, port and database exist only on the local configuration, so for any other
        // DbtCollectorConfig the profile's values stand.
        if (config instanceof LocalDbtCollectorConfig local) {
            output.setHost(over(local.getDatabaseServer(), output.getHost()));
            output.setPort(local.getDatabasePort() != null ? local.getDatabasePort() : output.getPort());
            output.setDatabase(over(local.getDatabase(), output.getDatabase()));
        }
        // Each setter keeps the profile's value unless the configuration gives one. For example,
        // user reader in the profile and none in the configuration stays reader, while an empty
        // string in the configuration is not null and replaces it.
        output.setUser(over(config.getDatabaseUser(), output.getUser()));
        output.setPassword(over(config.getDatabasePassword(), output.getPassword()));
        output.setAccount(over(config.getSnowflakeAccount(), output.getAccount()));
        output.setWarehouse(over(config.getSnowflakeDatabaseWarehouse(), output.getWarehouse()));
        output.setRole(over(config.getSnowflakeDatabaseRole(), output.getRole()));
        output.setPrivateKeyPath(over(config.getSnowflakeKeyFile(), output.getPrivateKeyPath()));
        output.setPrivateKeyPassphrase(over(config.getSnowflakeKeyFilePassword(), output.getPrivateKeyPassphrase()));
        output.setApplication(over(config.getSnowflakeApplication(), output.getApplication()));
        // Checked after the overlay, so a type from either the profile or the manifest avoids the
        // warning. The output is returned either way.
        if (output.getType() == null) {
            eventReporter.reportEvent(KosCollectorEvent.builder()
                    .message("No database type in the profile or the manifest; the warehouse is not read")
                    .source(Output.class)
                    .level(KosCollectorsTerms.CollectorExecutionMessageLevelEnum.Warning)
                    .build());
        }
        return output;
    }

    private static String over(String value, String profileValue) {
        return value != null ? value : profileValue;
    }
}
