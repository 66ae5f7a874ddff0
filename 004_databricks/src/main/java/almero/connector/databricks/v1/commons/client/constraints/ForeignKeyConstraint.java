/*
 * Immutable foreign-key description deserialized through its builder: the local child columns, the
 * referenced parent table and that table's parent columns.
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
@JsonDeserialize(builder = ForeignKeyConstraint.ForeignKeyConstraintBuilder.class)
@Value
@Builder
public class ForeignKeyConstraint {
    @JsonProperty("name")
    String name;
    /**
     * Lists keep the JSON array order, and a missing key leaves the list null rather than empty.
     */
    @JsonProperty("child_columns")
    List<String> childColumns;
    /**
     * Kept as the raw string from the JSON; it is not parsed or split here.
     */
    @JsonProperty("parent_table")
    String parentTable;
    @JsonProperty("parent_columns")
    List<String> parentColumns;

    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
    public static class ForeignKeyConstraintBuilder {}
}
