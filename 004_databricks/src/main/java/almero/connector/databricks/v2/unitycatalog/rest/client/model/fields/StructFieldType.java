package almero.connector.databricks.v2.unitycatalog.rest.client.model.fields;

import java.util.List;
import java.util.stream.Collectors;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.NoArgsConstructor;
import lombok.Value;

/**
 * A Type model that represents a Databricks struct type
 */
@Value
@AllArgsConstructor
@NoArgsConstructor(access = AccessLevel.PRIVATE, force = true)
public class StructFieldType implements FieldType {
    String type;
    String description;
    List<JsonField> fields;

    @Override
    public String getNativeType() {
        // Fields a (int) and b (string) give "struct[a:int,b:string]".
        return fields.stream()
                .map(f -> f.getName() + ":" + f.getType().getNativeType())
                .collect(Collectors.joining(",", "struct[", "]"));
    }
}
