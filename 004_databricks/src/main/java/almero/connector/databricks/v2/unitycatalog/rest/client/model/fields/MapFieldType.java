/*
 * Immutable map type holding nested key and value types; the private no-args constructor with
 * forced defaults lets Jackson build it.
 */
package almero.connector.databricks.v2.unitycatalog.rest.client.model.fields;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.NoArgsConstructor;
import lombok.Value;

/**
 * A Type model that represents a Databricks map type
 */
@Value
@AllArgsConstructor
@NoArgsConstructor(access = AccessLevel.PRIVATE, force = true)
public class MapFieldType implements FieldType {
    String type;
    String description;
    FieldType keyType;
    boolean valueContainsNull;
    FieldType valueType;

    @Override
    public String getNativeType() {
        // Recurses into both nested types: a key native type of string and a value native type of
        // integer give map[string,integer].
        return "map[" + this.getKeyType().getNativeType() + "," + this.getValueType().getNativeType() + "]";
    }
}
