package almero.connector.databricks.v2.unitycatalog.rest.client.model.fields;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import lombok.Builder;
import lombok.Value;

import org.jetbrains.annotations.Nullable;

import almero.connector.databricks.v2.unitycatalog.rest.client.deserializer.SimpleFieldTypeDeserializer;

/**
 * A type given as a bare name, such as "integer" or "decimal(10,2)"; the name is both its type and
 * its native type.
 */
@Value
@Builder
@JsonDeserialize(using = SimpleFieldTypeDeserializer.class)
public class SimpleFieldType implements FieldType {
    String value;

    @Override
    public String getType() {
        return value;
    }

    @Override
    public String getNativeType() {
        return value;
    }

    @Override
    public @Nullable String getDescription() {
        return null;
    }
}
