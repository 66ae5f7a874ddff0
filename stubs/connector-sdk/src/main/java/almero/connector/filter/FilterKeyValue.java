// Stands in for the host scanner's SDK (almero.connector.*): called members only.
package almero.connector.filter;

import lombok.Value;

@Value(staticConstructor = "of")
public class FilterKeyValue {
    FilterKey key;
    FilterValue value;
}
