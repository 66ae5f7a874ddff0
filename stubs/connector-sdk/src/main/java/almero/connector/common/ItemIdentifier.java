// Stands in for the host scanner's SDK (almero.connector.*): called members only.
package almero.connector.common;

import java.util.List;

import lombok.EqualsAndHashCode;

/**
 * Identifies an item of a source by an ordered list of properties.
 */
@EqualsAndHashCode(callSuper = true)
public class ItemIdentifier extends Identification {

    protected ItemIdentifier(List<IdentificationProperty> identificationProperties) {
        super(identificationProperties);
    }

    public static ItemIdentifier of(IdentificationProperty... identificationProperties) {
        return new ItemIdentifier(List.of(identificationProperties));
    }
}
