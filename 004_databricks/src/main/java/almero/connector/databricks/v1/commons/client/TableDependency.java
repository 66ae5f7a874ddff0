/*
 * Immutable JSON value holding one dependency's table name. Jackson builds it through the Lombok
 * builder, whose unprefixed methods match the field names.
 */
package almero.connector.databricks.v1.commons.client;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

import lombok.Builder;
import lombok.Value;

import org.jetbrains.annotations.Nullable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize(builder = TableDependency.TableDependencyBuilder.class)
@Value
@Builder
public class TableDependency {
    /**
     * Left null when the JSON has no table_full_name key, because the builder's default is never
     * overwritten.
     */
    @JsonProperty("table_full_name")
    @Nullable
    String tableFullName;

    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
    public static class TableDependencyBuilder {}
}
