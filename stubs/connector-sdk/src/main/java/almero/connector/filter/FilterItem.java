// Stands in for the host scanner's SDK (almero.connector.*): called members only.
package almero.connector.filter;

import java.util.Arrays;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import lombok.Value;

/**
 * What a filter tests: an item's values by key. An item carries only the keys of its level, for
 * example a schema its catalog and schema but no table.
 */
@Value
public class FilterItem {
    Map<FilterKey, FilterValue> values;

    public static FilterItem of(FilterKeyValue... keyValues) {
        return new FilterItem(Arrays.stream(keyValues).collect(Collectors.toMap(FilterKeyValue::getKey, FilterKeyValue::getValue)));
    }

    public Optional<FilterValue> get(FilterKey key) {
        return Optional.ofNullable(values.get(key));
    }
}
