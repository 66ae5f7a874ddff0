/*
 * Immutable single entry of a dependencies list, deserialized through its builder, wrapping an
 * optional TableDependency under the JSON key table.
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
@JsonDeserialize(builder = ViewDependency.ViewDependencyBuilder.class)
@Value
@Builder
public class ViewDependency {
    /**
     * An entry that carries only other keys still deserializes, yielding a ViewDependency whose
     * table is null.
     */
    @JsonProperty("table")
    @Nullable
    TableDependency table;

    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
    public static class ViewDependencyBuilder {}
}
