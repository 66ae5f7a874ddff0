// Stands in for the host scanner's SDK (almero.connector.*): called members only.
package almero.connector.property;

/**
 * A short text.
 */
public class StringPropertyDefinition extends PropertyDefinition<String> {

    public StringPropertyDefinition(String label) {
        super(label);
    }
}
