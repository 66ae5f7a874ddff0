// Stands in for the host scanner's SDK (almero.connector.*): called members only.
package almero.connector.property;

import java.time.Instant;

/**
 * A point in time.
 */
public class InstantPropertyDefinition extends PropertyDefinition<Instant> {

    public InstantPropertyDefinition(String label) {
        super(label);
    }
}
