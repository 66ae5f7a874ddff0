/*
 * Holds the settings a JDBC collector runs with, built through Lombok's SuperBuilder on top of the
 * general collector settings, with equality and toString covering the inherited fields too. Each
 * field that carries an option IRI is tagged with one formed by appending a fixed name to a single
 * shared namespace; the JDBC properties carry no such tag. The password is also tagged with the
 * exclusion annotation and left out of toString. DatabaseAsset.of reads the context, host,
 * database, databaseId and environment from this class to build IRI keys. It takes the port as a
 * separate int, since the port field here may be null.
 */
package org.garvora.collectors.jdbc;

import java.util.List;
import java.util.Properties;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

import org.garvora.KosCollectorConfig;
import org.garvora.annotations.CollectorConfigurationOptionIri;
import org.garvora.annotations.ExcludedCollectorConfigurationProperty;

/**
 * The settings of the collectors that catalog a database over JDBC.
 */
@Getter @EqualsAndHashCode(callSuper = true) @ToString(callSuper = true)
@SuperBuilder(toBuilder = true)
public class JdbcConfig extends KosCollectorConfig {

    /**
     * Every option IRI below is this namespace plus a fixed suffix, so changing it changes every
     * option's IRI at once.
     */
    public static final String JDBC_COLLECTOR_OPTIONS_NS = "https://open-kos.org/schema/collectors/options/jdbc/instances/";

    /**
     * The annotations on the fields name these constants, and an annotation value must be a
     * compile-time constant; concatenating two constant strings keeps the result one.
     */
    public static final String SERVER_OPTION_IRI = JDBC_COLLECTOR_OPTIONS_NS + "ServerOption";
    public static final String PORT_OPTION_IRI = JDBC_COLLECTOR_OPTIONS_NS + "PortOption";
    public static final String DATABASE_OPTION_IRI = JDBC_COLLECTOR_OPTIONS_NS + "DatabaseOption";
    public static final String EXCLUDED_DATABASE_OPTION_IRI = JDBC_COLLECTOR_OPTIONS_NS + "ExcludedDatabaseOption";
    public static final String DATABASE_ID_OPTION_IRI = JDBC_COLLECTOR_OPTIONS_NS + "DatabaseIdOption";
    public static final String ENVIRONMENT_OPTION_IRI = JDBC_COLLECTOR_OPTIONS_NS + "EnvironmentOption";
    public static final String SCHEMA_OPTION_IRI = JDBC_COLLECTOR_OPTIONS_NS + "SchemaOption";
    public static final String ALL_SCHEMAS_OPTION_IRI = JDBC_COLLECTOR_OPTIONS_NS + "AllSchemasOption";
    public static final String INCLUDE_INFORMATION_SCHEMA_OPTION_IRI = JDBC_COLLECTOR_OPTIONS_NS + "IncludeInformationSchemaOption";
    public static final String USER_OPTION_IRI = JDBC_COLLECTOR_OPTIONS_NS + "UserOption";
    public static final String PASSWORD_OPTION_IRI = JDBC_COLLECTOR_OPTIONS_NS + "PasswordOption";
    public static final String COLUMN_STATISTICS_OPTION_IRI = JDBC_COLLECTOR_OPTIONS_NS + "ColumnStatisticsOption";
    public static final String SAMPLE_STRING_VALUES_OPTION_IRI = JDBC_COLLECTOR_OPTIONS_NS + "SampleStringValuesOption";
    public static final String TARGET_SAMPLE_SIZE_OPTION_IRI = JDBC_COLLECTOR_OPTIONS_NS + "TargetSampleSizeOption";
    public static final String DISABLE_LINEAGE_OPTION_IRI = JDBC_COLLECTOR_OPTIONS_NS + "DisableLineageOption";

    /**
     * Tagged with the server option IRI, although the field is named host.
     */
    @CollectorConfigurationOptionIri(SERVER_OPTION_IRI)
    private String host;
    /** Null for the database's usual port. */
    @CollectorConfigurationOptionIri(PORT_OPTION_IRI)
    private Integer port;
    @CollectorConfigurationOptionIri(DATABASE_OPTION_IRI)
    private String database;
    /** A database whose name matches one of these is not cataloged. */
    @CollectorConfigurationOptionIri(EXCLUDED_DATABASE_OPTION_IRI)
    private List<String> excludedDatabaseRegexes;
    /** Identifies the database in IRIs in place of host and port. */
    @CollectorConfigurationOptionIri(DATABASE_ID_OPTION_IRI)
    private String databaseId;
    /**
     * In DatabaseAsset.iriKeys it sits third, after the context and the database id (or
     * host:port), and before the database name.
     */
    @CollectorConfigurationOptionIri(ENVIRONMENT_OPTION_IRI)
    private String environment;
    /** Null for the connection's current schema. */
    @CollectorConfigurationOptionIri(SCHEMA_OPTION_IRI)
    private String schema;
    @CollectorConfigurationOptionIri(ALL_SCHEMAS_OPTION_IRI)
    private boolean catalogAllSchemas;
    /** Whether the database's system schemas are cataloged too. */
    @CollectorConfigurationOptionIri(INCLUDE_INFORMATION_SCHEMA_OPTION_IRI)
    private boolean includeInformationSchema;
    @CollectorConfigurationOptionIri(USER_OPTION_IRI)
    private String user;
    /**
     * Lombok's ToString.Exclude keeps the password out of the generated string, even though
     * callSuper includes the parent's fields.
     */
    @ExcludedCollectorConfigurationProperty @ToString.Exclude
    @CollectorConfigurationOptionIri(PASSWORD_OPTION_IRI)
    private String password;
    /** Handed to the driver; they may hold secrets, so they are not recorded. */
    private Properties jdbcProperties;
    @CollectorConfigurationOptionIri(COLUMN_STATISTICS_OPTION_IRI)
    private boolean enableColumnStatistics;
    @CollectorConfigurationOptionIri(SAMPLE_STRING_VALUES_OPTION_IRI)
    private boolean sampleStringValues;
    /**
     * Primitive, so a builder that never sets it leaves 0, not the 100 that the command-line
     * option defaults to.
     */
    @CollectorConfigurationOptionIri(TARGET_SAMPLE_SIZE_OPTION_IRI)
    private int targetSampleSize;
    /**
     * Negative flag: false, the builder's default, means lineage is collected.
     */
    @CollectorConfigurationOptionIri(DISABLE_LINEAGE_OPTION_IRI)
    private boolean disableLineage;
}
