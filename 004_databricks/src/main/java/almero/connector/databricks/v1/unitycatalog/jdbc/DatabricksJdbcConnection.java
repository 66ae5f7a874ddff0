/*
 * Opens the JDBC connection for the Unity Catalog side. It loads the driver class, sends a user
 * agent property, and calls DriverManager inside ClassLoaders.fixContextClassLoader, whose return
 * value is passed straight back. Failures are logged under unity catalog keys and produce null
 * instead of an exception.
 */
package almero.connector.databricks.v1.unitycatalog.jdbc;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

import almero.connector.commons.log.SimpleLogger;
import almero.connector.commons.log.TracingContext;
import almero.connector.commons.util.ClassLoaders;
import almero.connector.databricks.v1.commons.DatabricksIntegrationConfiguration;

public class DatabricksJdbcConnection {

    private static final String JDBC_DRIVER_NAME = "com.nortevik.client.jdbc.Driver";

    private static final SimpleLogger log = SimpleLogger.of(DatabricksJdbcConnection.class);

    public static Connection createConnection(String jdbcUrl, TracingContext ctx) {
        return ClassLoaders.fixContextClassLoader(
            () -> createConnectionAfterFixContext(jdbcUrl, ctx)
        );
    }

    private static Connection createConnectionAfterFixContext(String jdbcUrl, TracingContext ctx) {
        try {
            // Custom properties
            Properties customProperties = new Properties();
            // Only the user agent is set here, so anything else the driver needs, such as
            // credentials, has to be part of jdbcUrl.
            customProperties.put(DatabricksIntegrationConfiguration.JDBC_USER_AGENT, "Actian+Almero");

            // Register driver
            Class.forName(JDBC_DRIVER_NAME);

            // Return connection
            return DriverManager.getConnection(jdbcUrl, customProperties);
        } catch (SQLException e) {
            log.entry("databricks_unity_catalog_jdbc_connection_failed").context(ctx).error(e);
        } catch (ClassNotFoundException e) {
            log.entry("databricks_unity_catalog_jdbc_class_not_found").context(ctx).error(e);
        } catch (Exception e) {
            // This last catch also covers runtime exceptions from the driver; like the two above
            // it falls through to the null return, so callers must check for null.
            log.entry("databricks_unity_catalog_jdbc_unknown_exception").context(ctx).error(e);
        }

        return null;
    }
}
