package org.garvora.collectors.jdbc;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

/**
 * Opens the connections that a collector reads a database through.
 */
@FunctionalInterface
public interface ConnectionFactory {

    Connection getConnection(String url, Properties properties) throws SQLException;
}
