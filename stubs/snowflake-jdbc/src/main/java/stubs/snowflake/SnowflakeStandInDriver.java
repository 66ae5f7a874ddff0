/*
 * Stand-in for a Snowflake account, which can't be had here. It is a JDBC driver for
 * jdbc:snowflake:// URLs that hands each connection on to an H2 database: the file named by the
 * URL's db parameter in the folder that the system property snowflake-standin.directory names
 * (default: the current folder), with the URL's schema parameter as the current schema. Catalog
 * names before schema names are ignored, so SNOWFLAKE.ACCOUNT_USAGE.TAG_REFERENCES is the table
 * ACCOUNT_USAGE.TAG_REFERENCES of that database: the account's views are tables that the run's
 * setup script makes and fills there. Only an existing database opens, with its own users and
 * passwords. It checks no keys: a user that signs in with a key pair (the privateKey property) is
 * let in when its H2 password is empty. The host, warehouse, role and application are not used.
 * The program loads it as it loads any driver, from the folder that -Djdbc.driver-directory
 * names, with H2 beside it.
 */
package stubs.snowflake;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Logger;

public class SnowflakeStandInDriver implements Driver {

    public static final String PROP_DATA_DIRECTORY = "snowflake-standin.directory";

    private static final String PREFIX = "jdbc:snowflake://";

    private final Driver h2 = new org.h2.Driver();

    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        Map<String, String> parameters = new HashMap<>();
        int query = url.indexOf('?');
        for (String parameter : query < 0 ? new String[0] : url.substring(query + 1).split("&")) {
            String[] nameAndValue = parameter.split("=", 2);
            parameters.put(nameAndValue[0], nameAndValue.length > 1 ? URLDecoder.decode(nameAndValue[1], StandardCharsets.UTF_8) : "");
        }
        if (parameters.get("db") == null) {
            throw new SQLException("No database (db parameter) in the URL: " + url, "08001");
        }
        Path database = Path.of(System.getProperty(PROP_DATA_DIRECTORY, "."), parameters.get("db")).toAbsolutePath();
        // H2 takes only the credentials; a key pair signs in as a user without a password
        Properties credentials = new Properties();
        if (info.getProperty("user") != null) {
            credentials.setProperty("user", info.getProperty("user"));
        }
        String password = info.get("privateKey") != null ? "" : info.getProperty("password");
        if (password != null) {
            credentials.setProperty("password", password);
        }
        Connection connection = h2.connect("jdbc:h2:file:" + database + ";IFEXISTS=TRUE;IGNORE_CATALOGS=TRUE", credentials);
        if (parameters.get("schema") != null) {
            connection.setSchema(parameters.get("schema"));
        }
        return connection;
    }

    @Override
    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(PREFIX);
    }

    @Override
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    @Override
    public int getMajorVersion() {
        return 1;
    }

    @Override
    public int getMinorVersion() {
        return 0;
    }

    @Override
    public boolean jdbcCompliant() {
        return false;
    }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
