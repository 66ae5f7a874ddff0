/*
 * Immutable Jackson-mapped foreign key: its name, the child columns, and the parent table with the
 * parent columns they point to.
 */
package almero.connector.databricks.v2.commons.client.constraints;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.NoArgsConstructor;
import lombok.Value;

/**
 * The forced private no-args constructor gives deserialization something to call, with every field
 * starting as null.
 */
@Value
@NoArgsConstructor(access = AccessLevel.PRIVATE, force = true)
@AllArgsConstructor
public class ForeignKeyConstraint {
    String name;
    @JsonProperty("child_columns")
    List<String> childColumns;
    @JsonProperty("parent_table")
    String parentTable;
    @JsonProperty("parent_columns")
    List<String> parentColumns;
}
