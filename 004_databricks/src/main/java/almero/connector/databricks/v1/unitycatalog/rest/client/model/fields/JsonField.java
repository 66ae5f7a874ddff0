package almero.connector.databricks.v1.unitycatalog.rest.client.model.fields;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import lombok.Builder;
import lombok.Value;

import org.jetbrains.annotations.Nullable;

import almero.connector.databricks.v1.unitycatalog.rest.client.deserializer.JsonFieldDeserializer;

/**
 * A field of a type_json (a Spark StructField): its name, whether it may be null, the comment of
 * its metadata and its type.
 */
@Value
@Builder
@JsonDeserialize(using = JsonFieldDeserializer.class)
public class JsonField {
    String name;
    boolean nullable;
    @Nullable
    String comment;
    FieldType type;
}
