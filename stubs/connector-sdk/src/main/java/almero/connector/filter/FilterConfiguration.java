// Stands in for the host scanner's SDK (almero.connector.*): called members only.
package almero.connector.filter;

import java.util.UUID;

import almero.connector.config.ConfigPropertyKey;
import almero.connector.jdk.ConnectorBuilders;
import almero.connector.source.StringSourceConnectionConfigurationProperty;

/**
 * The configuration property that holds a connection's filter text, in the language of
 * {@link FilterParser}.
 */
public final class FilterConfiguration {

    private static final StringSourceConnectionConfigurationProperty FILTER = ConnectorBuilders.stringConfig(
            UUID.fromString("0f6f8a52-3c1e-4c43-9d8e-5b1f2f7d6a10"),
            ConfigPropertyKey.of("filter"),
            "Filter");

    private FilterConfiguration() {
    }

    public static StringSourceConnectionConfigurationProperty filterConf() {
        return FILTER;
    }
}
