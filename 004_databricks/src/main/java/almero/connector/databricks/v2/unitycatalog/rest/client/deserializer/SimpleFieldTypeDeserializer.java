/*
 * Reads a type node and builds a SimpleFieldType only when the node is a bare JSON string such as
 * "integer". Any other node, and any exception while building, gives null instead.
 */
package almero.connector.databricks.v2.unitycatalog.rest.client.deserializer;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;

import java.io.IOException;

import almero.connector.commons.log.SimpleLogger;
import almero.connector.databricks.v2.unitycatalog.rest.client.model.fields.SimpleFieldType;

/**
 * A {@link StdDeserializer} for a {@link SimpleFieldType}.
 */
public class SimpleFieldTypeDeserializer extends StdDeserializer<SimpleFieldType> {

    private static final SimpleLogger log = SimpleLogger.of(SimpleFieldTypeDeserializer.class);

    protected SimpleFieldTypeDeserializer() {
        super((Class<?>) null);
    }

    @Override
    public SimpleFieldType deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {

        JsonNode node = jp.getCodec().readTree(jp);

        try {

            // Objects such as a struct, map or array description are not simple types, so they
            // yield null.
            if (!node.isTextual()) {
                // NOT A SIMPLE TYPE
                return null;
            }

            return SimpleFieldType.builder().value(node.textValue()).build();

        } catch (Exception e) {

            // Only failures inside the try are logged and swallowed; an IOException from readTree
            // above still reaches the caller.
            log.entry("unity_catalog_deserialize_json_field_type_failed")
                    .with("node", node.asText())
                    .error(e);

            return null;
        }
    }
}
