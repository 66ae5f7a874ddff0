/*
 * Adds to the shared dbt settings what only a run over a local artifact directory has: how to find
 * the profile file, and which profile and target to pick in it. It also adds a credentials file
 * for BigQuery, and a server, port and database. Output.fromConfig lays that server, port and
 * database over the target's output only when the configuration is this subclass. Each field is
 * tied by its annotation to one of the option IRIs below.
 */
package org.garvora.collectors.dbt;

import lombok.Getter;
import lombok.experimental.SuperBuilder;

import org.garvora.annotations.CollectorConfigurationOptionIri;

/**
 * The settings of the local dbt collector: where the artifacts and the profile are, which profile
 * and target name the warehouse, and the warehouse's server, port and database laid over the
 * target's.
 */
@Getter
@SuperBuilder
public class LocalDbtCollectorConfig extends DbtCollectorConfig {

    /**
     * Each IRI is the shared dbt namespace plus a fixed local name. The annotations on the fields
     * refer to these constants, so renaming one changes the IRI that its field is tied to.
     */
    public static final String DBT_COLLECTOR_ARTIFACT_DIRECTORY_OPTION_IRI = DBT_COLLECTOR_OPTIONS_NS + "ArtifactDirectoryOption";
    public static final String DBT_COLLECTOR_PROFILE_OPTION_IRI = DBT_COLLECTOR_OPTIONS_NS + "ProfileOption";
    public static final String DBT_COLLECTOR_TARGET_OPTION_IRI = DBT_COLLECTOR_OPTIONS_NS + "TargetOption";
    public static final String DBT_COLLECTOR_PROFILE_FILE_OPTION_IRI = DBT_COLLECTOR_OPTIONS_NS + "ProfileFileOption";
    public static final String DBT_COLLECTOR_BIGQUERY_CREDENTIALS_FILE_OPTION_IRI = DBT_COLLECTOR_OPTIONS_NS + "BigqueryCredentialsFileOption";
    public static final String DBT_COLLECTOR_DATABASE_SERVER_OPTION_IRI = DBT_COLLECTOR_OPTIONS_NS + "DatabaseServerOption";
    public static final String DBT_COLLECTOR_DATABASE_PORT_OPTION_IRI = DBT_COLLECTOR_OPTIONS_NS + "DatabasePortOption";
    public static final String DBT_COLLECTOR_DATABASE_OPTION_IRI = DBT_COLLECTOR_OPTIONS_NS + "DatabaseOption";

    @CollectorConfigurationOptionIri(DBT_COLLECTOR_ARTIFACT_DIRECTORY_OPTION_IRI)
    private final String artifactDirectory;
    /**
     * When this is null, DbtProfile.fromCollectorConfig takes the first top-level key of the
     * profile file that is not config.
     */
    @CollectorConfigurationOptionIri(DBT_COLLECTOR_PROFILE_OPTION_IRI)
    private final String profile;
    @CollectorConfigurationOptionIri(DBT_COLLECTOR_TARGET_OPTION_IRI)
    private final String target;
    /**
     * When this is null, the profile is read from profiles.yml in the artifact directory if that
     * file exists, else from .dbt/profiles.yml under the user's home.
     */
    @CollectorConfigurationOptionIri(DBT_COLLECTOR_PROFILE_FILE_OPTION_IRI)
    private final String profileFile;
    @CollectorConfigurationOptionIri(DBT_COLLECTOR_BIGQUERY_CREDENTIALS_FILE_OPTION_IRI)
    private final String bigqueryCredentialsFile;
    @CollectorConfigurationOptionIri(DBT_COLLECTOR_DATABASE_SERVER_OPTION_IRI)
    private final String databaseServer;
    /**
     * Boxed so that null keeps the target's port.
     */
    @CollectorConfigurationOptionIri(DBT_COLLECTOR_DATABASE_PORT_OPTION_IRI)
    private final Integer databasePort;
    @CollectorConfigurationOptionIri(DBT_COLLECTOR_DATABASE_OPTION_IRI)
    private final String database;
}
