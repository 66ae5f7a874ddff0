/*
 * Opens a JDBC connection to a SQL warehouse with OAuth client credentials, and classifies SQL
 * errors as permission failures for itself and DatabricksJdbcClient. create builds the URL, and
 * doCreate loads the driver and connects, turning every failure into a logged null.
 * isPermissionError checks the SQL state first and then the messages down the cause chain.
 */
package almero.connector.databricks.v2.unitycatalog.rest.jdbc;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

import org.jetbrains.annotations.Nullable;

import almero.connector.commons.log.SimpleLogger;
import almero.connector.commons.log.TracingContext;
import almero.connector.commons.util.ClassLoaders;
import almero.connector.databricks.v2.commons.DatabricksIntegrationConfiguration;

public class DatabricksJdbcConnection {
    /**
     * Loaded by name in doCreate before DriverManager is asked for a connection.
     */
    private static final String JDBC_DRIVER = "com.nortevik.client.jdbc.Driver";
    private static final String JDBC_USER_AGENT = "UserAgentEntry";
    private static final SimpleLogger log = SimpleLogger.of(DatabricksJdbcConnection.class);

    @Nullable
    public static Connection create(String host, String httpPath, String clientId, String clientSecret, TracingContext ctx) {
        String bareHost = host.replaceFirst("^https?://", "");
        String jdbcUrl = "jdbc:databricks://" + bareHost + ":443/default"
                + ";transportMode=http"
                + ";ssl=1"
                + ";AuthMech=11"
                + ";Auth_Flow=1"
                + ";httpPath=" + httpPath;
        // doCreate runs through ClassLoaders.fixContextClassLoader, and its null result is passed
        // straight back.
        return ClassLoaders.fixContextClassLoader(() -> doCreate(jdbcUrl, clientId, clientSecret, ctx));
    }

    @Nullable
    private static Connection doCreate(String jdbcUrl, String clientId, String clientSecret, TracingContext ctx) {
        try {
            final var props = new Properties();
            props.put(JDBC_USER_AGENT, DatabricksIntegrationConfiguration.ALMERO_ISV);
            props.put("OAuth2ClientId", clientId);
            props.put("OAuth2Secret", clientSecret);
            Class.forName(JDBC_DRIVER);
            return DriverManager.getConnection(jdbcUrl, props);
        } catch (ClassNotFoundException e) {
            log.entry("databricks_tags_jdbc_driver_not_found").context(ctx).error(e);
        } catch (SQLException e) {
            if (isPermissionError(e)) {
                log.entry("databricks_tags_jdbc_permission_denied")
                        .context(ctx)
                        .body("The service principal was denied access to the SQL warehouse.\n" +
                                "In Databricks, grant 'Can use' or 'Can run' permission on the SQL warehouse\n" +
                                "configured in 'connection.http_path' (Workspace → SQL Warehouses → [warehouse] → Permissions).\n" +
                                "User-defined tags will be skipped until permissions are granted.")
                        .error(e);
            } else {
                log.entry("databricks_tags_jdbc_connection_failed").context(ctx).error(e);
            }
        } catch (Exception e) {
            log.entry("databricks_tags_jdbc_unknown_error").context(ctx).error(e);
        }
        return null;
    }

    /**
     * SQL states of class 28 (invalid authorization) and 42501 (insufficient privilege) from the
     * SQL standard count first. Otherwise the method walks the exception and its causes, matching
     * lowercased messages. For example, "PERMISSION_DENIED: ..." matches.
     */
    static boolean isPermissionError(SQLException e) {
        String state = e.getSQLState();
        if (state != null && (state.startsWith("28") || state.equals("42501"))) {
            return true;
        }
        for (Throwable t = e; t != null; t = t.getCause()) {
            // A null message is treated as empty, so it never matches.
            String msg = t.getMessage() != null ? t.getMessage().toLowerCase() : "";
            if (msg.contains("permission_denied") || msg.contains("insufficient_privileges") || msg.contains("not authorized")) {
                return true;
            }
        }
        return false;
    }
}
