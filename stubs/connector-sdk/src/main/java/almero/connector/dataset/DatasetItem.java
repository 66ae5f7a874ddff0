// Stands in for the host scanner's SDK (almero.connector.*): called members only.
package almero.connector.dataset;

import java.util.List;

import org.jetbrains.annotations.Nullable;

import almero.connector.common.Item;
import almero.connector.common.ItemIdentifier;
import almero.connector.property.PropertyValues;
import lombok.Builder;
import lombok.Value;

/**
 * A dataset (a table, a view...): its fields, with nested fields after their parent, its keys and
 * its properties. Keys name fields by their identifiers.
 */
@Value
@Builder
public class DatasetItem implements Item {
    ItemIdentifier itemIdentifier;
    @Nullable String description;
    List<DatasetField> fields;
    List<ItemIdentifier> primaryKey;
    List<ForeignKey> foreignKeys;
    PropertyValues properties;
}
