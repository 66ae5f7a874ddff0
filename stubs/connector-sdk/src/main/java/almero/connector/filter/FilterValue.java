// Stands in for the host scanner's SDK (almero.connector.*): called members only.
package almero.connector.filter;

import lombok.Value;

/**
 * The value an item has under a filter key.
 */
@Value(staticConstructor = "text")
public class FilterValue {
    String text;
}
