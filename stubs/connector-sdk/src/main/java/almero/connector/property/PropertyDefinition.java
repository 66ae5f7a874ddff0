// Stands in for the host scanner's SDK (almero.connector.*): called members only.
package almero.connector.property;

import java.util.Objects;

/**
 * A property that items may carry, identified by its kind and its label.
 *
 * @param <T> the type of the property's values
 */
public abstract class PropertyDefinition<T> {

    private final String label;

    protected PropertyDefinition(String label) {
        this.label = Objects.requireNonNull(label);
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && ((PropertyDefinition<?>) o).label.equals(label);
    }

    @Override
    public int hashCode() {
        return Objects.hash(getClass(), label);
    }

    @Override
    public String toString() {
        return label;
    }
}
