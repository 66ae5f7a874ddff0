// Stands in for the host scanner's SDK (almero.connector.*): called members only.
package almero.connector;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The settings the host hands to a connector for one connection: its name and text values by key.
 * Numbers, booleans and comma-separated lists are read from those values.
 */
public class ConnectionConfiguration {

    private final @Nullable String connectionName;

    private final Map<String, String> properties;

    public ConnectionConfiguration(@Nullable String connectionName, @NotNull Map<String, String> properties) {
        this.connectionName = connectionName;
        this.properties = Map.copyOf(properties);
    }

    public @Nullable String getConnectionName() {
        return connectionName;
    }

    public Optional<String> getStringOptional(String key) {
        return Optional.ofNullable(properties.get(key));
    }

    /**
     * @throws NumberFormatException if the value is not a whole number
     */
    public Optional<Long> getLongOptional(String key) {
        return getStringOptional(key).map(String::trim).map(Long::valueOf);
    }

    /**
     * "true", in any case, reads as true; any other value as false.
     */
    public Optional<Boolean> getBooleanOptional(String key) {
        return getStringOptional(key).map(String::trim).map(Boolean::valueOf);
    }

    /**
     * @return the comma-separated elements of the value, trimmed; empty when the key is absent
     */
    public List<String> getList(String key) {
        return getStringOptional(key)
                .map(value -> Arrays.stream(value.split(",")).map(String::trim).filter(s -> !s.isEmpty()).toList())
                .orElse(List.of());
    }
}
