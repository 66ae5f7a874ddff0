/*
 * Immutable primary-key description, deserialized by Jackson through its Lombok builder, naming
 * the constraint and listing its columns.
 */
package almero.connector.databricks.v1.commons.client.constraints;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

import java.util.List;

import lombok.Builder;
import lombok.Value;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize(builder = PrimaryKeyConstraint.PrimaryKeyConstraintBuilder.class)
@Value
@Builder
public class PrimaryKeyConstraint {
    @JsonProperty("name")
    String name;
    /**
     * Read from child_columns, the same key ForeignKeyConstraint uses for its local columns; order
     * follows the JSON array and a missing key gives null.
     */
    @JsonProperty("child_columns")
    List<String> childColumns;

    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
    public static class PrimaryKeyConstraintBuilder {}
}
