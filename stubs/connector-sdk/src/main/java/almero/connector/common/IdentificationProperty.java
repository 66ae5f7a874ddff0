// Stands in for the host scanner's SDK (almero.connector.*): called members only.
package almero.connector.common;

import lombok.Value;

/**
 * One key=value part of an identifier. Two properties are equal when key and value are.
 */
@Value(staticConstructor = "of")
public class IdentificationProperty {
    String key;
    String value;

    @Override
    public String toString() {
        return key + "=" + value;
    }
}
