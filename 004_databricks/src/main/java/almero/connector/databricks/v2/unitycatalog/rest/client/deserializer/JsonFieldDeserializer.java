/*
 * Turns one JSON object describing a column into a JsonField. It reads the name, the nullable flag
 * and the optional metadata comment straight from the tree. It then hands the nested type node to
 * a fresh ObjectMapper, so the subtype mapping on FieldType picks the concrete type class.
 */
package almero.connector.databricks.v2.unitycatalog.rest.client.deserializer;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;

import java.io.IOException;

import almero.connector.databricks.v2.unitycatalog.rest.client.model.fields.FieldType;
import almero.connector.databricks.v2.unitycatalog.rest.client.model.fields.JsonField;

/**
 * A {@link StdDeserializer} for a {@link JsonField}.
 */
public class JsonFieldDeserializer extends StdDeserializer<JsonField> {

    /**
     * Create a new {@link JsonFieldDeserializer}.
     */
    public JsonFieldDeserializer() {
        // The cast selects the parent constructor that takes a Class; a bare null would match more
        // than one overload.
        super((Class<?>) null);
    }

    @Override
    public JsonField deserialize(JsonParser jp, DeserializationContext ctx) throws IOException {

        JsonNode node = jp.getCodec().readTree(jp);

        String fieldName = node.get("name").asText();
        boolean nullable = node.get("nullable").asBoolean();

        // Expects a metadata object to be present; the comment stays null when that object has no
        // comment key.
        String comment = node.get("metadata").has("comment") ? node.get("metadata").get("comment").asText() : null;

        FieldType type = new ObjectMapper().treeToValue(node.get("type"), FieldType.class);

        return JsonField.builder()
                .name(fieldName)
                .nullable(nullable)
                .comment(comment)
                .type(type)
                .build();
    }
}
