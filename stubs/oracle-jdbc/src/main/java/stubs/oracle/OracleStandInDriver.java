/*
 * Stand-in for an Oracle database server, which can't be had here. It is a JDBC driver for
 * jdbc:oracle:thin: URLs that hands each connection on to an H2 database in Oracle mode: the file
 * named by the URL's service or SID in the folder that the system property oracle-standin.directory
 * names (default: the current folder). Only an existing database opens, with its own users and
 * passwords. The program loads it as it loads any driver, from the folder that
 * -Djdbc.driver-directory names, with H2 beside it.
 */
package stubs.oracle;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OracleStandInDriver implements Driver {

    public static final String PROP_DATA_DIRECTORY = "oracle-standin.directory";

    private static final String PREFIX = "jdbc:oracle:thin:";

    /** @//host:port/service, host:port/service and host:port:SID, after optional credentials. */
    private static final Pattern URL = Pattern.compile(
            Pattern.quote(PREFIX) + "[^@]*@(?://)?[^:/]+(?::\\d+)?[:/]([^:/?]+)");

    private final Driver h2 = new org.h2.Driver();

    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        Matcher matcher = URL.matcher(url);
        if (!matcher.matches()) {
            throw new SQLException("Not an Oracle thin URL with a service or SID: " + url, "08001");
        }
        Path database = Path.of(System.getProperty(PROP_DATA_DIRECTORY, "."), matcher.group(1)).toAbsolutePath();
        // H2 takes only the credentials; the Oracle driver's own properties mean nothing to it
        Properties credentials = new Properties();
        for (String key : new String[] {"user", "password"}) {
            if (info.getProperty(key) != null) {
                credentials.setProperty(key, info.getProperty(key));
            }
        }
        Connection connection = h2.connect("jdbc:h2:file:" + database + ";MODE=Oracle;IFEXISTS=TRUE", credentials);
        // the part of Oracle's data dictionary that the collector reads
        try (Statement statement = connection.createStatement()) {
            statement.execute("CREATE SCHEMA IF NOT EXISTS SYS");
            statement.execute("CREATE VIEW IF NOT EXISTS SYS.ALL_VIEWS AS SELECT TABLE_SCHEMA OWNER, "
                    + "TABLE_NAME VIEW_NAME, VIEW_DEFINITION TEXT FROM INFORMATION_SCHEMA.VIEWS");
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
