/*
 * Builds a JsonField from one column object by reading its name, nullable flag, optional metadata
 * comment and type. The type subtree is converted as FieldType, so FieldTypeDeserializer picks the
 * concrete model class.
 */
package almero.connector.databricks.v1.unitycatalog.rest.client.deserializer;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;

import java.io.IOException;

import almero.connector.databricks.v1.unitycatalog.rest.client.model.fields.FieldType;
import almero.connector.databricks.v1.unitycatalog.rest.client.model.fields.JsonField;

public class JsonFieldDeserializer extends StdDeserializer<JsonField> {

    public JsonFieldDeserializer() {
        this(null);
    }

    public JsonFieldDeserializer(Class<?> vc) {
        super(vc);
    }

    @Override
    public JsonField deserialize(JsonParser jp, DeserializationContext ctx)
            throws IOException {
        JsonNode node = jp.getCodec().readTree(jp);

        // name and nullable are required here; a missing key gives a null node and a
        // NullPointerException that is not caught.
        String fieldName = node.get("name").asText();
        boolean nullable = node.get("nullable").asBoolean();
        // metadata itself must be present, but a missing comment inside it yields null.
        String comment = node.get("metadata").has("comment") ? node.get("metadata").get("comment").asText() : null;
        // May be null when FieldTypeDeserializer could not map the type.
        FieldType type = new ObjectMapper().treeToValue(node.get("type"), FieldType.class);

        return JsonField.builder()
                .name(fieldName)
                .nullable(nullable)
                .comment(comment)
                .type(type)
                .build();
    }
}
