// Stands in for the host scanner's SDK (almero.connector.*): called members only.
package almero.connector.dataset;

import org.jetbrains.annotations.Nullable;

import almero.connector.common.ItemIdentifier;
import almero.connector.property.PropertyValues;
import lombok.Builder;
import lombok.Value;

/**
 * A field of a dataset. Its identifier is the dataset's, with the field's path.
 */
@Value
@Builder
public class DatasetField {
    ItemIdentifier itemIdentifier;
    String name;
    String nativeType;
    DataType dataType;
    boolean nullable;
    @Nullable String description;
    PropertyValues properties;
}
