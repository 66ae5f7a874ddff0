// Stands in for the host scanner's SDK (almero.connector.*): called members only.
package almero.connector.jdk;

import java.util.Map;
import java.util.Optional;

import almero.connector.ConnectorConfigurationException;
import almero.connector.source.SourceConnectionConfigurationProperty;

/**
 * The values of a connection's configuration, as texts by property key, read through the
 * properties the connector declares.
 */
public class PropertyValueMap {

    private final Map<String, String> values;

    public PropertyValueMap(Map<String, String> values) {
        this.values = Map.copyOf(values);
    }

    /**
     * @return the property's value, empty when the configuration has none
     */
    public <T> Optional<T> get(SourceConnectionConfigurationProperty<T> property) {
        return Optional.ofNullable(values.get(property.getKey().getKey())).map(property::read);
    }

    /**
     * @throws ConnectorConfigurationException when the configuration has no value for the property
     */
    public <T> T getRequired(SourceConnectionConfigurationProperty<T> property) {
        return get(property).orElseThrow(() -> new ConnectorConfigurationException(property, "a value is required", null));
    }
}
