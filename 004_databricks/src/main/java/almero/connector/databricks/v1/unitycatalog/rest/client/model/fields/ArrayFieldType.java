/*
 * Immutable array column type, filled by Jackson through its Lombok builder while unknown JSON
 * members are ignored.
 */
package almero.connector.databricks.v1.unitycatalog.rest.client.model.fields;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

import lombok.Builder;
import lombok.Value;

import org.jetbrains.annotations.Nullable;

@Value
@Builder
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize(builder = ArrayFieldType.ArrayFieldTypeBuilder.class)
public class ArrayFieldType implements FieldType {

    /**
     * The JSON key containsNull is stored under the name containsNullable.
     */
    @JsonProperty("containsNull")
    boolean containsNullable;
    @JsonProperty("type")
    String type;
    @JsonProperty("elementType")
    FieldType elementType;
    @Nullable String description;

    @Override
    public String getNativeType() {
        // An element whose native type is "int" gives "array[int]"; nesting repeats, as in
        // "array[array[int]]".
        return "array[" + getElementType().getNativeType() + "]";
    }

    /**
     * An empty prefix lets Jackson call the builder's methods named exactly after the fields.
     */
    @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ArrayFieldTypeBuilder {
    }
}
