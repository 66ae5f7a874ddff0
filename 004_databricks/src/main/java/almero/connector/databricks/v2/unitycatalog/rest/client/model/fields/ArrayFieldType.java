package almero.connector.databricks.v2.unitycatalog.rest.client.model.fields;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.NoArgsConstructor;
import lombok.Value;

/**
 * A Type model that represents a Databricks array type
 */
@Value
@AllArgsConstructor
@NoArgsConstructor(access = AccessLevel.PRIVATE, force = true)
public class ArrayFieldType implements FieldType {
    String type;
    String description;
    FieldType elementType;
    boolean containsNull;

    @Override
    public String getNativeType() {
        // An element type int gives "array[int]".
        return "array[" + this.getElementType().getNativeType() + "]";
    }
}
