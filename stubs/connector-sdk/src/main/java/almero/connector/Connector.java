// Stands in for the host scanner's SDK (almero.connector.*): called members only.
package almero.connector;

import org.pf4j.ExtensionPoint;

import almero.connector.exception.InvalidConfigurationException;

/**
 * A connector to one kind of source. The host finds connectors as pf4j extensions of this type,
 * picks one by its id and opens connections with it.
 */
public interface Connector extends ExtensionPoint {

    String getConnectorId();

    /**
     * @throws InvalidConfigurationException if the configuration cannot give a connection
     */
    Connection newConnection(ConnectionConfiguration configuration) throws InvalidConfigurationException;
}
