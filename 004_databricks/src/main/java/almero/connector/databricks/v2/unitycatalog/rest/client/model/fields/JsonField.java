package almero.connector.databricks.v2.unitycatalog.rest.client.model.fields;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import lombok.Builder;
import lombok.Value;

import org.jetbrains.annotations.Nullable;

import almero.connector.databricks.v2.unitycatalog.rest.client.deserializer.JsonFieldDeserializer;

/**
 * A field as a column's type_json describes it (a Spark StructField): its name, whether it may be
 * null, the comment of its metadata and its type.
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
