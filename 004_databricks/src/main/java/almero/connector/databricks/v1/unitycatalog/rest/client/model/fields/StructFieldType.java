package almero.connector.databricks.v1.unitycatalog.rest.client.model.fields;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

import java.util.List;
import java.util.stream.Collectors;

import lombok.Builder;
import lombok.Value;

import org.jetbrains.annotations.Nullable;

/**
 * Read through its own builder, so that FieldType's deserializer is not called again for it.
 */
@Value
@Builder
@JsonDeserialize(builder = StructFieldType.StructFieldTypeBuilder.class)
@JsonIgnoreProperties(ignoreUnknown = true)
public class StructFieldType implements FieldType {

    String type;
    List<JsonField> fields;
    @Nullable String description;

    @Override
    public String getNativeType() {
        // Fields a (int) and b (string) give "struct[a:int,b:string]".
        return fields.stream()
                .map(f -> f.getName() + ":" + f.getType().getNativeType())
                .collect(Collectors.joining(",", "struct[", "]"));
    }

    @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class StructFieldTypeBuilder {
    }
}
