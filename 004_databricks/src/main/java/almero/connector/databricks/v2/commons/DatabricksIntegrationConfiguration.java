/*
 * Holds the header name and value used to set an HTTP User-Agent.
 */
package almero.connector.databricks.v2.commons;

public class DatabricksIntegrationConfiguration {
    public static final String REST_USER_AGENT = "User-Agent";
    public static final String ALMERO_ISV = "Actian+Almero";
}
