package almero.connector.databricks.v2.unitycatalog.rest;

import static almero.connector.databricks.v2.unitycatalog.rest.DatabricksRestConfiguration.LINEAGE_FIELD_TO_FIELD_ENABLED;
import static almero.connector.databricks.v2.unitycatalog.rest.DatabricksRestConfiguration.LINEAGE_FIELD_TO_FIELD_STRATEGY;
import static almero.connector.databricks.v2.unitycatalog.rest.DatabricksRestConfiguration.TAGS_ENABLED;

import almero.connector.ConnectionConfiguration;

/**
 * Pre-computed snapshot of all JDBC-related connector configuration.
 *
 * <p>Parsed once in {@link DatabricksRestConnector#newConnection(almero.connector.ConnectionConfiguration)}
 * and passed to {@link DatabricksRestConnection}.
 */
public class ConnectionStrategies {

    final boolean tagsEnabled;
    final boolean fieldLineageEnabled;
    final FieldLineageStrategy fieldLineageStrategy;

    private ConnectionStrategies(
        boolean tagsEnabled,
        boolean fieldLineageEnabled,
        FieldLineageStrategy fieldLineageStrategy
    ) {
        this.tagsEnabled = tagsEnabled;
        this.fieldLineageEnabled = fieldLineageEnabled;
        this.fieldLineageStrategy = fieldLineageStrategy;
    }

    /**
     * Missing options default to tags off, field lineage off and REST_API. An unrecognised
     * strategy string throws InvalidConfigurationException even when field lineage is disabled.
     */
    public static ConnectionStrategies from(ConnectionConfiguration configuration) {
        final boolean tagsEnabled = configuration.getBooleanOptional(TAGS_ENABLED).orElse(false);
        final boolean fieldLineageEnabled = configuration.getBooleanOptional(LINEAGE_FIELD_TO_FIELD_ENABLED).orElse(false);
        final FieldLineageStrategy fieldLineageStrategy = configuration
            .getStringOptional(LINEAGE_FIELD_TO_FIELD_STRATEGY)
            .map(FieldLineageStrategy::fromConfig)
            .orElse(FieldLineageStrategy.REST_API);
        return new ConnectionStrategies(tagsEnabled, fieldLineageEnabled, fieldLineageStrategy);
    }

    /** Whether user-defined tags should be extracted via JDBC. */
    public boolean isJdbcTagEnabled() {
        return tagsEnabled;
    }

    /**
     * Whether JDBC should be used for field lineage.
     *
     * <p>Only true when the user has explicitly enabled field lineage with the JDBC strategy.
     */
    public boolean isJdbcLineageEnabled() {
        // Choosing jdbc_compute alone does nothing. Both the enabled flag and the strategy must be
        // set, and enabled with REST_API returns false here.
        return fieldLineageEnabled && fieldLineageStrategy == FieldLineageStrategy.JDBC_COMPUTE;
    }

    /**
     * Whether a single JDBC connection should be created during extraction.
     *
     * <p>Returns true when either tags or JDBC field lineage is enabled.
     */
    public boolean isJdbcClientNeeded() {
        // The connector builds at most one JDBC client per connection, shared by tags and lineage.
        return isJdbcTagEnabled() || isJdbcLineageEnabled();
    }
}
