package almero.connector.databricks.v1.unitycatalog.rest.client.model.fields;

import lombok.Builder;
import lombok.Value;

import org.jetbrains.annotations.Nullable;

/**
 * A type given as a bare name, such as "integer" or "decimal(10,2)"; the name is both its type and
 * its native type.
 */
@Value
@Builder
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
