// Stands in for the host scanner's SDK (almero.connector.*): called members only.
package almero.connector.process;

import java.util.List;

import almero.connector.common.Item;
import almero.connector.common.ItemIdentifier;
import almero.connector.common.ItemReference;
import almero.connector.property.PropertyValues;
import lombok.Builder;
import lombok.Value;

/**
 * A process (a job, a query...) that reads its sources and writes its targets; its operations say
 * which fields feed which.
 */
@Value
@Builder
public class ProcessItem implements Item {
    ItemIdentifier itemIdentifier;
    List<ItemReference> sources;
    List<ItemReference> targets;
    List<Operation> operations;
    PropertyValues properties;
}
