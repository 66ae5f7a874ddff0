package org.garvora.collectors.jdbc;

/**
 * A command whose collector reads a database; the program hands it the connection factory to use.
 */
public interface DatabaseAwareCommand {

    void setConnectionFactory(ConnectionFactory connectionFactory);
}
