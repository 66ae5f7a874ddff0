// Stands in for the host scanner's SDK (almero.connector.*): called members only.
package almero.connector.dataset;

import java.util.List;

import almero.connector.common.ItemIdentifier;
import almero.connector.common.ItemReference;
import lombok.Value;

/**
 * A foreign key: the dataset's fields and the fields they refer to, in the same order.
 */
@Value
public class ForeignKey {
    String name;
    List<ItemIdentifier> fields;
    List<ItemReference> referencedFields;
}
