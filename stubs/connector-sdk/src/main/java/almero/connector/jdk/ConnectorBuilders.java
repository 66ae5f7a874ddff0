// Stands in for the host scanner's SDK (almero.connector.*): called members only.
package almero.connector.jdk;

import java.util.UUID;

import almero.connector.config.ConfigPropertyKey;
import almero.connector.source.LongTextSourceTechnicalMetadata;
import almero.connector.source.StringSourceConnectionConfigurationProperty;
import almero.connector.source.StringSourceTechnicalMetadata;
import almero.connector.source.TagsSourceTechnicalMetadata;
import almero.connector.source.UrlSourceTechnicalMetadata;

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

    /**
     * A text property that the connection's configuration must hold.
     */
    public static StringSourceConnectionConfigurationProperty requiredStringConfig(UUID id, ConfigPropertyKey key, String label) {
        return new StringSourceConnectionConfigurationProperty(id, key, label, true);
    }

    public static StringSourceTechnicalMetadata stringData(UUID id, String label) {
        return new StringSourceTechnicalMetadata(id, label);
    }

    public static UrlSourceTechnicalMetadata urlData(UUID id, String label) {
        return new UrlSourceTechnicalMetadata(id, label);
    }

    public static LongTextSourceTechnicalMetadata longTextData(UUID id, String label) {
        return new LongTextSourceTechnicalMetadata(id, label);
    }

    public static TagsSourceTechnicalMetadata tagsData(UUID id, String label) {
        return new TagsSourceTechnicalMetadata(id, label);
    }
}
