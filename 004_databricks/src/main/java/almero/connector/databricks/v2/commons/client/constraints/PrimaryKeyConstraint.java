/*
 * A named primary key constraint, which Jackson fills through the forced private no-argument
 * constructor.
 */
package almero.connector.databricks.v2.commons.client.constraints;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.NoArgsConstructor;
import lombok.Value;

/**
 * The primary key's own columns are read from child_columns.
 */
@Value
@NoArgsConstructor(access = AccessLevel.PRIVATE, force = true)
@AllArgsConstructor
public class PrimaryKeyConstraint {
    String name;
    /**
     * Maps the snake-case JSON key onto the camel-case field.
     */
    @JsonProperty("child_columns")
    List<String> childColumns;
}
