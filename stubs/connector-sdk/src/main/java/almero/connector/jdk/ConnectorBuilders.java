// Stands in for the host scanner's SDK (almero.connector.*): called members only.
package almero.connector.jdk;

import java.util.UUID;

import almero.connector.config.ConfigPropertyKey;
import almero.connector.source.StringSourceConnectionConfigurationProperty;

/**
 * Declares the properties of a connector.
 */
public final class ConnectorBuilders {

    private ConnectorBuilders() {
    }

    /**
     * An optional text property of the connection's configuration.
     */
    public static StringSourceConnectionConfigurationProperty stringConfig(UUID id, ConfigPropertyKey key, String label) {
        return new StringSourceConnectionConfigurationProperty(id, key, label, false);
    }
}
