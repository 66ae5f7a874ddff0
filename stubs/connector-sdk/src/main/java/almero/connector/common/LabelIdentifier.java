// Stands in for the host scanner's SDK (almero.connector.*): called members only.
package almero.connector.common;

import java.util.List;

import lombok.EqualsAndHashCode;

/**
 * Human-readable name of an item, as an ordered list of properties; a key may repeat.
 */
@EqualsAndHashCode(callSuper = true)
public class LabelIdentifier extends Identification {

    private LabelIdentifier(List<IdentificationProperty> identificationProperties) {
        super(identificationProperties);
    }

    public static LabelIdentifier of(IdentificationProperty... identificationProperties) {
        return new LabelIdentifier(List.of(identificationProperties));
    }
}
