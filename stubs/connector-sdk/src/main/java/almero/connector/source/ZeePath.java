// Stands in for the host scanner's SDK (almero.connector.*): called members only.
package almero.connector.source;

import lombok.Value;

/**
 * Path of an item in a source, as the host writes it: segments separated by '/', for example
 * "/main/sales/orders".
 */
@Value(staticConstructor = "of")
public class ZeePath {
    String path;
}
