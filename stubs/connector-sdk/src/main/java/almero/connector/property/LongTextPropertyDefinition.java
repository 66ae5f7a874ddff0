// Stands in for the host scanner's SDK (almero.connector.*): called members only.
package almero.connector.property;

/**
 * A long text, such as a query.
 */
public class LongTextPropertyDefinition extends PropertyDefinition<String> {

    public LongTextPropertyDefinition(String label) {
        super(label);
    }
}
