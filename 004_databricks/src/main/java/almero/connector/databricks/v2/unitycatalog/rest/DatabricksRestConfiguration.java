package almero.connector.databricks.v2.unitycatalog.rest;

/**
 * Configuration keys and defaults for the connector. Key strings must match the option names users
 * set.
 */
public class DatabricksRestConfiguration {
    public static final String CONNECTORID_DATABRICKS_V2 = "databricks-v2";

    // OAuth
    public static final String OAUTH2_DEFAULT_SCOPE = "all-apis";
    /**
     * Appended to the domain parsed from connection.url, without its path or query, to form the
     * OAuth token endpoint.
     */
    public static final String OAUTH2_DEFAULT_ENDPOINT_PATH = "/oidc/v1/token";

    public static final String CONNECTION_HTTP_PATH = "connection.http_path";

    // Tag configuration
    public static final String TAGS_ENABLED = "tags.enabled";

    // Field lineage configuration
    public static final String LINEAGE_FIELD_TO_FIELD_ENABLED = "lineage.field_to_field.enabled";
    public static final String LINEAGE_FIELD_TO_FIELD_STRATEGY = "lineage.field_to_field.strategy";
}
