package world.data.catalog.collector.jdbc;

import java.sql.Driver;
import java.sql.SQLException;

/**
 * A connection factory that also tells which of its drivers serves a URL.
 */
public interface ConnectionFactory extends org.garvora.collectors.jdbc.ConnectionFactory {

    Driver getDriver(String url) throws SQLException;
}
