// Stands in for the host scanner's SDK (almero.connector.*): called members only.
package almero.connector.common;

import java.util.List;
import java.util.Optional;

import lombok.EqualsAndHashCode;

/**
 * Ordered list of identification properties shared by item, data source and label identifiers;
 * equality is by the properties, in their order. Written as Name[key=value, ...].
 */
@EqualsAndHashCode
abstract class Identification {
    private final List<IdentificationProperty> identificationProperties;

    Identification(List<IdentificationProperty> identificationProperties) {
        this.identificationProperties = List.copyOf(identificationProperties);
    }

    /**
     * @return the properties in their given order, unmodifiable
     */
    public List<IdentificationProperty> getIdentificationProperties() {
        return identificationProperties;
    }

    /**
     * @return the value of the one property with this key; empty when no property or several
     * properties have it
     */
    public Optional<String> getUniquePropertyValue(String key) {
        var values = identificationProperties.stream()
                .filter(p -> p.getKey().equals(key))
                .map(IdentificationProperty::getValue)
                .limit(2)
                .toList();
        return values.size() == 1 ? Optional.of(values.get(0)) : Optional.empty();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + identificationProperties;
    }
}
