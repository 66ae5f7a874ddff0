/*
 * Holds the REST User-Agent header name, the JDBC user-agent property name, and the vendor value
 * sent in them.
 */
package almero.connector.databricks.v1.commons;

public class DatabricksIntegrationConfiguration {

    public static final String REST_USER_AGENT = "User-Agent";
    public static final String JDBC_USER_AGENT = "UserAgentEntry";
    public static final String ALMERO_ISV = "Example+Vendor";

}
