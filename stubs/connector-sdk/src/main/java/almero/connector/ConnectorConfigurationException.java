// Stands in for the host scanner's SDK (almero.connector.*): called members only.
package almero.connector;

import almero.connector.source.SourceConnectionConfigurationProperty;

/**
 * Thrown when a connector's configuration can't be used: a setting is missing or holds a value that
 * can't be read. The message names the property when one is given.
 */
public class ConnectorConfigurationException extends RuntimeException {

    public ConnectorConfigurationException(String message) {
        super(message);
    }

    public ConnectorConfigurationException(SourceConnectionConfigurationProperty<?> property, String message, Throwable cause) {
        super(property.getKey().getKey() + ": " + message, cause);
    }
}
