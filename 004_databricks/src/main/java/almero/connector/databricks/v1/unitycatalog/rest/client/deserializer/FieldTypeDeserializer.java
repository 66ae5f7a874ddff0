/*
 * Turns a JSON type descriptor into a FieldType: a bare string becomes a SimpleFieldType holding
 * that text, while an object is dispatched on its "type" member to the struct, array or map model
 * class. Because FieldType is annotated to use this deserializer, nested element, key and value
 * types inside the array and map models come back through here recursively.
 */
package almero.connector.databricks.v1.unitycatalog.rest.client.deserializer;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;

import java.io.IOException;

import almero.connector.commons.log.SimpleLogger;
import almero.connector.databricks.v1.unitycatalog.rest.client.model.fields.ArrayFieldType;
import almero.connector.databricks.v1.unitycatalog.rest.client.model.fields.FieldType;
import almero.connector.databricks.v1.unitycatalog.rest.client.model.fields.MapFieldType;
import almero.connector.databricks.v1.unitycatalog.rest.client.model.fields.SimpleFieldType;
import almero.connector.databricks.v1.unitycatalog.rest.client.model.fields.StructFieldType;
import almero.connector.databricks.v2.unitycatalog.rest.DatabricksRestConnector;

public class FieldTypeDeserializer extends StdDeserializer<FieldType> {

    private static final SimpleLogger log = SimpleLogger.of(DatabricksRestConnector.class);

    public FieldTypeDeserializer() {
        this(null);
    }

    public FieldTypeDeserializer(Class<?> vc) {
        super(vc);
    }

    @Override
    public FieldType deserialize(JsonParser jp, DeserializationContext ctxt)
            throws IOException {
        JsonNode node = jp.getCodec().readTree(jp);
        // A fresh mapper per call converts the already-read tree into the chosen model class.
        ObjectMapper mapper = new ObjectMapper();
        try {
            if (node.isTextual()) {
                return SimpleFieldType.builder()
                        .value(node.textValue())
                        .build();
            }

            // A missing "type" member makes get return null, so the resulting NullPointerException
            // lands in the catch below.
            String type = node.get("type").asText();
            switch (type) {
                case "struct":
                    return mapper.treeToValue(node, StructFieldType.class);
                case "array":
                    return mapper.treeToValue(node, ArrayFieldType.class);
                case "map":
                    return mapper.treeToValue(node, MapFieldType.class);
            }
        } catch (Exception e) {
            // Failures are logged rather than rethrown, so the caller receives null instead of an
            // exception.
            log.entry("unity_catalog_deserialize_json_field_type_failed")
                    .with("node", node.asText())
                    .error(e);
        }
        // Also reached when the object's type is any string other than struct, array or map.
        return null;
    }
}
