/*
 * Immutable map column type, built by Jackson through its Lombok builder; key and value types are
 * FieldType, so each is deserialized recursively through FieldTypeDeserializer.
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
@JsonDeserialize(builder = MapFieldType.MapFieldTypeBuilder.class)
@JsonIgnoreProperties(ignoreUnknown = true)
public class MapFieldType implements FieldType {

    /**
     * No annotation is needed because the field name already matches the JSON key "type".
     */
    String type;
    @JsonProperty("keyType")
    FieldType keyType;
    @JsonProperty("valueContainsNull")
    boolean valueContainsNull;
    @JsonProperty("valueType")
    FieldType valueType;
    @Nullable
    String description;

    @Override
    public String getNativeType() {
        // Key "string" and value "array[int]" give "map[string,array[int]]", with no space after
        // the comma; a null key or value type throws here.
        return "map[" + getKeyType().getNativeType() + "," + getValueType().getNativeType() + "]";
    }

    @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class MapFieldTypeBuilder {
    }
}
