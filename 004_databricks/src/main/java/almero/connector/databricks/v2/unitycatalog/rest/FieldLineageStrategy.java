package almero.connector.databricks.v2.unitycatalog.rest;

import almero.connector.exception.InvalidConfigurationException;

/**
 * Strategy for extracting column-level (field-to-field) lineage from Databricks Unity Catalog.
 *
 * <p>Two strategies are supported:
 * <ul>
 *   <li>{@link #REST_API} (default): uses the Databricks REST API.
 *       Used when {@code lineage.field_to_field.strategy} is absent or {@code rest_api}.</li>
 *   <li>{@link #JDBC_COMPUTE}: queries via the Databricks JDBC driver. Requires {@code connection.http_path}
 *       to be set. Used when {@code lineage.field_to_field.strategy=jdbc_compute}.</li>
 * </ul>
 */
public enum FieldLineageStrategy {

    /** Databricks REST API strategy. */
    REST_API("rest_api"),

    /** JDBC compute strategy. */
    JDBC_COMPUTE("jdbc_compute");

    /**
     * The lower-case string accepted in configuration, which differs from the enum constant name.
     */
    private final String configValue;

    FieldLineageStrategy(String configValue) {
        this.configValue = configValue;
    }

    /**
     * Resolves a strategy from its configuration string value.
     *
     * @param value the value of {@code lineage.field_to_field.strategy}
     * @return corresponding strategy
     * @throws InvalidConfigurationException if the value is not recognized
     */
    public static FieldLineageStrategy fromConfig(String value) {
        for (FieldLineageStrategy s : values()) {
            // Exact, case-sensitive match. "REST_API", "Rest_Api" or null all fall through to the
            // exception.
            if (s.configValue.equals(value)) return s;
        }
        throw new InvalidConfigurationException(
            "Invalid value '" + value + "' for 'lineage.field_to_field.strategy'." +
            " Expected 'rest_api' or 'jdbc_compute'."
        );
    }
}
