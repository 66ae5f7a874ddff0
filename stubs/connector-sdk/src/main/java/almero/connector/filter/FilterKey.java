// Stands in for the host scanner's SDK (almero.connector.*): called members only.
package almero.connector.filter;

import lombok.Value;

/**
 * A name that filter conditions test, such as "catalog".
 */
@Value(staticConstructor = "of")
public class FilterKey {
    String name;
}
