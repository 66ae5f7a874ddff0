// Stands in for the host scanner's SDK (almero.connector.*): called members only.
package almero.connector.property;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import org.jetbrains.annotations.Nullable;

/**
 * The values of an item's properties, in the order they were set. A null value sets nothing.
 */
public final class PropertyValues {

    private final Map<PropertyDefinition<?>, Object> values = new LinkedHashMap<>();

    public <T> PropertyValues with(PropertyDefinition<T> definition, @Nullable T value) {
        if (value != null) {
            values.put(definition, value);
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> Optional<T> get(PropertyDefinition<T> definition) {
        return Optional.ofNullable((T) values.get(definition));
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
