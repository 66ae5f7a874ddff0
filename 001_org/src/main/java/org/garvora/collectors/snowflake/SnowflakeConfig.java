/*
 * Holds the Snowflake-specific collector settings on top of the shared JDBC ones, each tied to an
 * option IRI under one namespace. asCanonicalConfig returns a normalized copy in which a host
 * given as an https URL is cut down to its host name. All other values are carried over unchanged.
 */
package org.garvora.collectors.snowflake;

import java.io.File;
import java.time.ZonedDateTime;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

import org.garvora.annotations.CollectorConfigurationOptionIri;
import org.garvora.annotations.ExcludedCollectorConfigurationProperty;
import org.garvora.collectors.jdbc.JdbcConfig;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Equality and hashing also cover the inherited JDBC fields, and toBuilder lets callers derive
 * changed copies from an existing instance.
 */
@Getter @Setter @EqualsAndHashCode(callSuper = true) @ToString
@SuperBuilder(toBuilder = true)
public class SnowflakeConfig extends JdbcConfig {

	private static final Logger log = LoggerFactory.getLogger(SnowflakeConfig.class);

	// ######### Snowflake Specific Options #########
	public static final String SNOWFLAKE_COLLECTOR_OPTIONS_NS = "https://open-kos.org/schema/collectors/options/snowflake/instances/";

	/**
	 * Each option IRI is the shared namespace followed by a fixed local name, and the fields below
	 * are tied to these IRIs through their annotations.
	 */
	public static final String SNOWFLAKE_COLLECTOR_ROLE_OPTION_IRI =  SNOWFLAKE_COLLECTOR_OPTIONS_NS + "RoleOption";
	public static final String SNOWFLAKE_COLLECTOR_WAREHOUSE_OPTION_IRI =  SNOWFLAKE_COLLECTOR_OPTIONS_NS + "WarehouseOption";
	public static final String SNOWFLAKE_COLLECTOR_APPLICATION_OPTION_IRI =  SNOWFLAKE_COLLECTOR_OPTIONS_NS + "ApplicationOption";
	public static final String SNOWFLAKE_COLLECTOR_TAG_COLLECTION_OPTION_IRI = SNOWFLAKE_COLLECTOR_OPTIONS_NS + "TagCollectionOption";
	public static final String SNOWFLAKE_COLLECTOR_POLICY_COLLECTION_OPTION_IRI = SNOWFLAKE_COLLECTOR_OPTIONS_NS + "PolicyCollectionOption";
	public static final String SNOWFLAKE_COLLECTOR_TABLE_USAGE_COLLECTION_OPTION_IRI = SNOWFLAKE_COLLECTOR_OPTIONS_NS + "TableUsageCollectionOption";
	public static final String SNOWFLAKE_COLLECTOR_TABLE_USAGE_LOOKBACK_DAYS_OPTION_IRI = SNOWFLAKE_COLLECTOR_OPTIONS_NS + "TableUsageLookbackDaysOption";
	public static final String SNOWFLAKE_COLLECTOR_KEY_FILE_OPTION_IRI = SNOWFLAKE_COLLECTOR_OPTIONS_NS + "PrivateKeyFileOption";
	public static final String SNOWFLAKE_COLLECTOR_KEY_FILE_PASSWORD_OPTION_IRI = SNOWFLAKE_COLLECTOR_OPTIONS_NS + "PrivateKeyFilePasswordOption";
	public static final String SNOWFLAKE_COLLECTOR_DMF_COLLECTION_OPTION_IRI = SNOWFLAKE_COLLECTOR_OPTIONS_NS + "DataMetricFunctionCollectionOption";
	public static final String SNOWFLAKE_COLLECTOR_DMF_OBSERVATION_COUNT_OPTION_IRI = SNOWFLAKE_COLLECTOR_OPTIONS_NS + "DataMetricObservationCountOption";

	private static final Pattern URL_PATTERN = Pattern.compile("^https://([^/]+)/?");

	@CollectorConfigurationOptionIri(SNOWFLAKE_COLLECTOR_ROLE_OPTION_IRI)
	private String role;
	
	@CollectorConfigurationOptionIri(SNOWFLAKE_COLLECTOR_WAREHOUSE_OPTION_IRI)
	private String warehouse;
	
	@CollectorConfigurationOptionIri(SNOWFLAKE_COLLECTOR_APPLICATION_OPTION_IRI)
	private String application;
	
	@CollectorConfigurationOptionIri(SNOWFLAKE_COLLECTOR_TAG_COLLECTION_OPTION_IRI)
	private boolean tagCollection;

	@CollectorConfigurationOptionIri(SNOWFLAKE_COLLECTOR_POLICY_COLLECTION_OPTION_IRI)
	private boolean policyCollection;

	@CollectorConfigurationOptionIri(SNOWFLAKE_COLLECTOR_TABLE_USAGE_COLLECTION_OPTION_IRI)
	private boolean tableUsageCollection;

	@CollectorConfigurationOptionIri(SNOWFLAKE_COLLECTOR_DMF_COLLECTION_OPTION_IRI)
	private boolean dataMetricFunctionCollection;

	/**
	 * As a primitive with no builder default, this is 0 when the option is not set.
	 */
	@CollectorConfigurationOptionIri(SNOWFLAKE_COLLECTOR_DMF_OBSERVATION_COUNT_OPTION_IRI)
	private int dataMetricFunctionObservationCount;

	/**
	 * Final, so it can only be set through the builder or constructor, and a canonical copy has to
	 * pass it on explicitly.
	 */
	@CollectorConfigurationOptionIri(SNOWFLAKE_COLLECTOR_KEY_FILE_OPTION_IRI)
	private final File keyFile;

	/**
	 * Left out of toString so the key password does not reach log output, and marked as excluded
	 * from configuration properties.
	 */
	@ExcludedCollectorConfigurationProperty @ToString.Exclude
	@CollectorConfigurationOptionIri(SNOWFLAKE_COLLECTOR_KEY_FILE_PASSWORD_OPTION_IRI)
	private final String keyFilePassword;

	/**
	 * These period bounds carry no option IRI, so they are not bound to a collector option and
	 * must be set directly.
	 */
	private ZonedDateTime tableUsageCollectionPeriodStart;
	private ZonedDateTime tableUsageCollectionPeriodEnd;

	/**
	 * Builds a new config from scratch rather than through toBuilder. Any field that is not copied
	 * into the builder below falls back to its builder default in the canonical copy.
	 */
	SnowflakeConfig asCanonicalConfig() {
		// a host given as a Snowflake URL is reduced to its host name portion
		String host = getHost();
		// The unmodified value is kept only for the log message.
		String originalHost = host;
		// The host must be non-null here, because Pattern.matcher throws on null input.
		Matcher urlMatcher = URL_PATTERN.matcher(host);
		if (urlMatcher.matches()) {
			host = urlMatcher.group(1);
			log.info("Extracting host " + host + " from snowflake URL " + originalHost);
		}

		return SnowflakeConfig.builder()
				.iriBase(getIriBase())
				.baseCommandName(getBaseCommandName())
				.catalogName(getCatalogName())
				.collectorMetadata(getCollectorMetadata())
				.context(getContext())
				.database(getDatabase())
				.excludedDatabaseRegexes(getExcludedDatabaseRegexes())
				.databaseId(getDatabaseId())
				.environment(getEnvironment())
				.schema(getSchema())
				.host(host)
				.port(getPort())
				.user(getUser())
				.password(getPassword())
				.jdbcProperties(getJdbcProperties())
				.catalogAllSchemas(isCatalogAllSchemas())
				.role(getRole())
				.application(getApplication())
				.disableLineage(isDisableLineage())
				.enableColumnStatistics(isEnableColumnStatistics())
				.sampleStringValues(isSampleStringValues())
				.targetSampleSize(getTargetSampleSize())
				.warehouse(getWarehouse())
				.includeInformationSchema(isIncludeInformationSchema())
				.tagCollection(isTagCollection())
				.policyCollection(isPolicyCollection())
				.tableUsageCollection(isTableUsageCollection())
				.tableUsageCollectionPeriodStart(getTableUsageCollectionPeriodStart())
				.tableUsageCollectionPeriodEnd(getTableUsageCollectionPeriodEnd())
				.keyFile(getKeyFile())
				.keyFilePassword(getKeyFilePassword())
				.dataMetricFunctionCollection(isDataMetricFunctionCollection())
				.dataMetricFunctionObservationCount(getDataMetricFunctionObservationCount())
				.dryRun(isDryRun())
				.build();
	}

}
