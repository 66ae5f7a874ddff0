package org.garvora.collectors.dbt;

import lombok.Getter;
import lombok.experimental.SuperBuilder;

import org.garvora.KosCollectorConfig;
import org.garvora.annotations.CollectorConfigurationOptionIri;
import org.garvora.annotations.ExcludedCollectorConfigurationProperty;

/**
 * The settings of the dbt collectors: the credentials of the warehouse that the dbt project builds
 * in, and its Snowflake session. Each is laid over the profile's value of the same setting. The
 * password and the key file's password carry the exclusion marker.
 */
@Getter
@SuperBuilder
public class DbtCollectorConfig extends KosCollectorConfig {

    public static final String DBT_COLLECTOR_OPTIONS_NS = "https://open-kos.org/schema/collectors/options/dbt/instances/";
    public static final String DBT_COLLECTOR_DATABASE_USER_OPTION_IRI = DBT_COLLECTOR_OPTIONS_NS + "DatabaseUserOption";
    public static final String DBT_COLLECTOR_DATABASE_PASSWORD_OPTION_IRI = DBT_COLLECTOR_OPTIONS_NS + "DatabasePasswordOption";
    public static final String DBT_COLLECTOR_SNOWFLAKE_APPLICATION_OPTION_IRI = DBT_COLLECTOR_OPTIONS_NS + "SnowflakeApplicationOption";
    public static final String DBT_COLLECTOR_SNOWFLAKE_KEY_FILE_OPTION_IRI = DBT_COLLECTOR_OPTIONS_NS + "SnowflakePrivateKeyFileOption";
    public static final String DBT_COLLECTOR_SNOWFLAKE_KEY_FILE_PASSWORD_OPTION_IRI = DBT_COLLECTOR_OPTIONS_NS + "SnowflakePrivateKeyFilePasswordOption";
    public static final String DBT_COLLECTOR_SNOWFLAKE_ACCOUNT_OPTION_IRI = DBT_COLLECTOR_OPTIONS_NS + "SnowflakeAccountOption";
    public static final String DBT_COLLECTOR_SNOWFLAKE_ROLE_OPTION_IRI = DBT_COLLECTOR_OPTIONS_NS + "SnowflakeRoleOption";
    public static final String DBT_COLLECTOR_SNOWFLAKE_WAREHOUSE_OPTION_IRI = DBT_COLLECTOR_OPTIONS_NS + "SnowflakeWarehouseOption";

    @CollectorConfigurationOptionIri(DBT_COLLECTOR_DATABASE_USER_OPTION_IRI)
    private final String databaseUser;
    @CollectorConfigurationOptionIri(DBT_COLLECTOR_DATABASE_PASSWORD_OPTION_IRI)
    @ExcludedCollectorConfigurationProperty
    private final String databasePassword;
    @CollectorConfigurationOptionIri(DBT_COLLECTOR_SNOWFLAKE_APPLICATION_OPTION_IRI)
    private final String snowflakeApplication;
    /** A PKCS#8 PEM private key, to sign in to Snowflake with the key pair. */
    @CollectorConfigurationOptionIri(DBT_COLLECTOR_SNOWFLAKE_KEY_FILE_OPTION_IRI)
    private final String snowflakeKeyFile;
    @CollectorConfigurationOptionIri(DBT_COLLECTOR_SNOWFLAKE_KEY_FILE_PASSWORD_OPTION_IRI)
    @ExcludedCollectorConfigurationProperty
    private final String snowflakeKeyFilePassword;
    @CollectorConfigurationOptionIri(DBT_COLLECTOR_SNOWFLAKE_ACCOUNT_OPTION_IRI)
    private final String snowflakeAccount;
    @CollectorConfigurationOptionIri(DBT_COLLECTOR_SNOWFLAKE_ROLE_OPTION_IRI)
    private final String snowflakeDatabaseRole;
    @CollectorConfigurationOptionIri(DBT_COLLECTOR_SNOWFLAKE_WAREHOUSE_OPTION_IRI)
    private final String snowflakeDatabaseWarehouse;
}
