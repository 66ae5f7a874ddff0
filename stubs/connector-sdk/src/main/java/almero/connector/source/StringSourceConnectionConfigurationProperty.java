// Stands in for the host scanner's SDK (almero.connector.*): called members only.
package almero.connector.source;

import java.util.UUID;

import almero.connector.config.ConfigPropertyKey;
import lombok.Value;

/**
 * A text property of a connection's configuration, as a connector declares it.
 */
@Value
public class StringSourceConnectionConfigurationProperty implements SourceConnectionConfigurationProperty<String> {
    UUID id;
    ConfigPropertyKey key;
    String label;
    boolean required;

    @Override
    public String read(String text) {
        return text;
    }
}
