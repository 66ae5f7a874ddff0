// Stands in for the host scanner's SDK (almero.connector.*): called members only.
package almero.connector.property;

/**
 * A tag: the label is the tag's name, a value the tag's value.
 */
public class TagPropertyDefinition extends PropertyDefinition<String> {

    public TagPropertyDefinition(String label) {
        super(label);
    }
}
