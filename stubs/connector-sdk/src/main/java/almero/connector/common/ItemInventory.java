// Stands in for the host scanner's SDK (almero.connector.*): called members only.
package almero.connector.common;

import lombok.Value;

/**
 * An item listed by a connection's inventory: its identifier, its label and its data source.
 */
@Value(staticConstructor = "of")
public class ItemInventory {
    ItemIdentifier itemIdentifier;
    LabelIdentifier labelIdentifier;
    DataSourceIdentifier dataSourceIdentifier;
}
