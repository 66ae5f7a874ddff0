package almero.connector.databricks.v2.unitycatalog.rest.client.model.fields;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import org.jetbrains.annotations.Nullable;

/**
 * An interface to represent a Databricks Type.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type",
        defaultImpl = SimpleFieldType.class, visible = true)
@JsonSubTypes({@JsonSubTypes.Type(value = StructFieldType.class, name = "struct"),
        @JsonSubTypes.Type(value = MapFieldType.class, name = "map"),
        @JsonSubTypes.Type(value = ArrayFieldType.class, name = "array"),
        @JsonSubTypes.Type(SimpleFieldType.class)})
public interface FieldType {

    /**
     * Get the type name (E.g. struct, map, array, etc.).
     *
     * @return a {@link String} representing the type name
     */
    String getType();

    /**
     * Get the native type of the element (E.g. integer).
     *
     * @return a {@link String} representing the native type
     */
    String getNativeType();

    /**
     * The type description (comment)
     *
     * @return a {@link String} description or null if not described.
     */
    @Nullable
    String getDescription();
}
