// Stands in for the host scanner's SDK (almero.connector.*): called members only.
package almero.connector.property;

/**
 * A link.
 */
public class UrlPropertyDefinition extends PropertyDefinition<String> {

    public UrlPropertyDefinition(String label) {
        super(label);
    }
}
