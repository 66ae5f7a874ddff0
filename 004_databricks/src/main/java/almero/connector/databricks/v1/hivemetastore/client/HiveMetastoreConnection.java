/*
 * Opens the JDBC connection used by the hive metastore client. It loads the driver class, passes a
 * user agent property, and calls DriverManager inside ClassLoaders.fixContextClassLoader. Each
 * failure is logged under its own key and turned into a null return rather than an exception.
 */
package almero.connector.databricks.v1.hivemetastore.client;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

import almero.connector.commons.log.SimpleLogger;
import almero.connector.commons.log.TracingContext;
import almero.connector.commons.util.ClassLoaders;
import almero.connector.databricks.v1.commons.DatabricksIntegrationConfiguration;

public class HiveMetastoreConnection {

    private static final String JDBC_DRIVER_NAME = "com.nortevik.client.jdbc.Driver";

    private static final SimpleLogger log = SimpleLogger.of(HiveMetastoreConnection.class);

    public static Connection createConnection(String jdbcUrl, TracingContext ctx) {
        return ClassLoaders.fixContextClassLoader(
                () -> createConnectionAfterFixContext(jdbcUrl, ctx)
        );
    }

    private static Connection createConnectionAfterFixContext(String jdbcUrl, TracingContext ctx) {
        try {
            // Custom properties
            Properties customProperties = new Properties();
            // The user agent is the only property sent, so anything else the driver needs, such as
            // credentials, has to be part of jdbcUrl.
            customProperties.put(DatabricksIntegrationConfiguration.JDBC_USER_AGENT, "Actian+Almero");

            // Register driver
            Class.forName(JDBC_DRIVER_NAME);

            // Return connection
            return DriverManager.getConnection(jdbcUrl, customProperties);
        } catch (SQLException e) {
            log.entry("hive_metastore_connection_failed").context(ctx).error(e);
        } catch (ClassNotFoundException e) {
            log.entry("hive_metastore_class_not_found").context(ctx).error(e);
        } catch (Exception e) {
            log.entry("hive_metastore_unknown_exception").context(ctx).error(e);
        }

        // Callers get null for every kind of failure and must check for it; HiveMetastoreClient
        // stores it and then answers queries with empty results.
        return null;
    }
}
