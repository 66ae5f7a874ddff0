/*
 * Immutable holder for one dependency's full table name, read from the table_full_name JSON key.
 */
package almero.connector.databricks.v2.commons.client;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.NoArgsConstructor;
import lombok.Value;

import org.jetbrains.annotations.Nullable;

/**
 * The forced private no-arg constructor starts the field as null, and a missing key leaves it that
 * way.
 */
@Value
@NoArgsConstructor(force = true, access = AccessLevel.PRIVATE)
@AllArgsConstructor
public class TableDependency {

    @JsonProperty("table_full_name")
    @Nullable
    String tableFullName;

}
