/*
 * The connection factory a JDBC command starts with; it hands the URL and properties straight to
 * DriverManager, which picks a registered driver that accepts the URL.
 */
package org.garvora.collectors.jdbc;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

/**
 * Opens connections through the drivers registered with java.sql.DriverManager.
 */
public class DefaultConnectionFactory implements ConnectionFactory {

    @Override
    public Connection getConnection(String url, Properties properties) throws SQLException {
        return DriverManager.getConnection(url, properties);
    }
}
