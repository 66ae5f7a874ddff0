/*
 * Common contract for column types; Jackson routes every FieldType target, including nested ones,
 * through FieldTypeDeserializer.
 */
package almero.connector.databricks.v1.unitycatalog.rest.client.model.fields;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import org.jetbrains.annotations.Nullable;

import almero.connector.databricks.v1.unitycatalog.rest.client.deserializer.FieldTypeDeserializer;

@JsonDeserialize(using = FieldTypeDeserializer.class)
@JsonIgnoreProperties(ignoreUnknown = true)
public interface FieldType {
    String getType();

    /**
     * Composite types build this string from their nested types' native types.
     */
    String getNativeType();

    @Nullable String getDescription();
}
