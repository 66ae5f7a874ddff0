// Stands in for the host scanner's SDK (almero.connector.*): called members only.
package almero.connector.source;

import java.util.UUID;

import almero.connector.config.ConfigPropertyKey;

/**
 * A property of a connection's configuration, as a connector declares it, whose values are read
 * from their text as T.
 */
public interface SourceConnectionConfigurationProperty<T> {

    ConfigPropertyKey getKey();

    T read(String text);

    /**
     * An optional number property.
     */
    static NumberSourceConnectionConfigurationProperty number(UUID id, ConfigPropertyKey key, String label) {
        return new NumberSourceConnectionConfigurationProperty(id, key, label);
    }
}
