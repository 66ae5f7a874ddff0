/*
 * Holds one field's description as read from JSON, mapping the snake_case keys onto these members.
 * Lombok @Value makes it immutable, and the forced private no-arg constructor gives a deserializer
 * an empty instance whose members start as null, 0 or false.
 */
package almero.connector.databricks.v2.commons.client;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.NoArgsConstructor;
import lombok.Value;

import org.jetbrains.annotations.Nullable;

@Value
@AllArgsConstructor
@NoArgsConstructor(force = true, access = AccessLevel.PRIVATE)
public class Field {
    String name;

    @Nullable
    String comment;

    @JsonProperty("type_name")
    String typeName;

    int position;

    boolean nullable;

    @Nullable
    @JsonProperty("type_json")
    String typeJson;

    @Nullable
    @JsonProperty("type_precision")
    String typePrecision;
}
