package org.garvora.collectors.dbt;

import java.util.List;

import lombok.Getter;
import lombok.experimental.SuperBuilder;

import org.garvora.annotations.CollectorConfigurationOptionIri;
import org.garvora.annotations.ExcludedCollectorConfigurationProperty;
import org.garvora.collectors.ApiCollectorConfig;

/**
 * The settings of the dbt Cloud collector: the account, project and run whose artifacts are read,
 * and how the dbt Cloud API is called. The API key carries the exclusion marker.
 */
@Getter
@SuperBuilder
public class DbtCloudCollectorConfig extends DbtCollectorConfig {

    public static final String DBT_CLOUD_COLLECTOR_API_KEY_OPTION_IRI = DBT_COLLECTOR_OPTIONS_NS + "DbtCloudApiKeyOption";
    public static final String DBT_CLOUD_COLLECTOR_ACCOUNT_OPTION_IRI = DBT_COLLECTOR_OPTIONS_NS + "DbtCloudAccountOption";
    public static final String DBT_CLOUD_COLLECTOR_PROJECT_OPTION_IRI = DBT_COLLECTOR_OPTIONS_NS + "DbtCloudProjectOption";
    public static final String DBT_CLOUD_COLLECTOR_RUN_OPTION_IRI = DBT_COLLECTOR_OPTIONS_NS + "DbtCloudRunOption";
    public static final String DBT_CLOUD_COLLECTOR_ENVIRONMENT_OPTION_IRI = DBT_COLLECTOR_OPTIONS_NS + "DbtCloudEnvironmentOption";
    public static final String DBT_CLOUD_COLLECTOR_JOB_OPTION_IRI = DBT_COLLECTOR_OPTIONS_NS + "DbtCloudJobOption";
    public static final String DBT_CLOUD_COLLECTOR_HOST_OPTION_IRI = DBT_COLLECTOR_OPTIONS_NS + "DbtCloudHostOption";

    @CollectorConfigurationOptionIri(DBT_CLOUD_COLLECTOR_API_KEY_OPTION_IRI)
    @ExcludedCollectorConfigurationProperty
    private final String dbtCloudApiKey;
    @CollectorConfigurationOptionIri(DBT_CLOUD_COLLECTOR_ACCOUNT_OPTION_IRI)
    private final Integer account;
    /** The project's name or numeric id. */
    @CollectorConfigurationOptionIri(DBT_CLOUD_COLLECTOR_PROJECT_OPTION_IRI)
    private final String project;
    /** Null for the newest successful run that saved its artifacts. */
    @CollectorConfigurationOptionIri(DBT_CLOUD_COLLECTOR_RUN_OPTION_IRI)
    private final Integer runIdentifier;
    /** Sent as name=value headers with every call; they may hold secrets, so they are not recorded. */
    private final List<String> apiHttpHeaders;
    @CollectorConfigurationOptionIri(DBT_CLOUD_COLLECTOR_ENVIRONMENT_OPTION_IRI)
    private final String environmentIdOrName;
    @CollectorConfigurationOptionIri(DBT_CLOUD_COLLECTOR_JOB_OPTION_IRI)
    private final String jobIdOrName;
    @CollectorConfigurationOptionIri(ApiCollectorConfig.MAX_RETRIES_OPTION_IRI)
    private final int maxRetries;
    /** Milliseconds between retries. */
    @CollectorConfigurationOptionIri(ApiCollectorConfig.RETRY_DELAY_OPTION_IRI)
    private final long retryDelay;
    /** Null for cloud.getdbt.com; a host given with its scheme is used as given. */
    @CollectorConfigurationOptionIri(DBT_CLOUD_COLLECTOR_HOST_OPTION_IRI)
    private final String dbtCloudHost;
}
