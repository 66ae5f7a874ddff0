// Stands in for the host scanner's SDK (almero.connector.*): called members only.
package almero.connector.source;

import java.math.BigDecimal;
import java.util.UUID;

import almero.connector.config.ConfigPropertyKey;
import lombok.Value;

/**
 * An optional number property of a connection's configuration.
 */
@Value
public class NumberSourceConnectionConfigurationProperty implements SourceConnectionConfigurationProperty<BigDecimal> {
    UUID id;
    ConfigPropertyKey key;
    String label;

    /**
     * @throws NumberFormatException when the text is not a number
     */
    @Override
    public BigDecimal read(String text) {
        return new BigDecimal(text.trim());
    }
}
