package org.garvora.collectors.jdbc;

import java.util.Map;
import java.util.Properties;

import lombok.Getter;
import lombok.Setter;

import org.garvora.AbstractCoreKosCollector;
import org.garvora.command.AbstractKosCollectorCommand;

import picocli.CommandLine;

/**
 * Base of the commands that catalog a database over JDBC: the connection, credential and behavior
 * options, the JDBC properties, and the connection factory that the collector connects through.
 */
public abstract class AbstractJdbcCommand<C extends JdbcConfig, K extends AbstractCoreKosCollector<C>>
        extends AbstractKosCollectorCommand<C, K> implements DatabaseAwareCommand {

    @CommandLine.Mixin
    protected JdbcCommandOptionMixins.Server serverOptionMixin;
    @CommandLine.Mixin
    protected JdbcCommandOptionMixins.Database databaseOptionMixin;
    @CommandLine.Mixin
    protected JdbcCommandOptionMixins.DatabaseQualifications databaseQualificationsOptionMixin;
    @CommandLine.Mixin
    protected JdbcCommandOptionMixins.Credentials credentialsOptionMixin;
    @CommandLine.Mixin
    protected JdbcCommandOptionMixins.CollectorBehavior collectorBehaviorMixin;

    @CommandLine.Option(names = "--jdbc-property",
            description = "Specify a property handed to the JDBC driver, as name=value. Repeatable.")
    private Map<String, String> jdbcProperties;

    /**
     * Read when the collector is made, so a replacement must be set before the command runs.
     */
    @Getter @Setter
    private ConnectionFactory connectionFactory = new DefaultConnectionFactory();

    protected abstract K makeCollectorWithConnectionFactory();

    @Override
    protected K makeCollector() {
        return makeCollectorWithConnectionFactory();
    }

    /**
     * The JDBC properties given on the command line.
     */
    protected Properties makeJdbcProperties() {
        Properties properties = new Properties();
        if (jdbcProperties != null) {
            properties.putAll(jdbcProperties);
        }
        return properties;
    }
}
