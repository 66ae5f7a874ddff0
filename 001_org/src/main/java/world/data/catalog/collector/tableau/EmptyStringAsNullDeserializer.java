/*
 * Jackson deserializer for String fields that turns an empty JSON string into null, so a field
 * sent as "" reads the same as one that is absent or null.
 */
package world.data.catalog.collector.tableau;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

/**
 * Reads a JSON string, giving null for an empty one.
 */
public class EmptyStringAsNullDeserializer extends JsonDeserializer<String> {

    @Override
    public String deserialize(JsonParser parser, DeserializationContext context) throws IOException {
        String value = parser.getValueAsString();
        return value == null || value.isEmpty() ? null : value;
    }
}
