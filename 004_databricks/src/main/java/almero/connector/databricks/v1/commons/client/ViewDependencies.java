/*
 * Immutable wrapper read from a JSON object whose dependencies array becomes a list of
 * ViewDependency values, each of which may hold a TableDependency.
 */
package almero.connector.databricks.v1.commons.client;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

import java.util.List;

import lombok.Builder;
import lombok.Value;

import org.jetbrains.annotations.Nullable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize(builder = ViewDependencies.ViewDependenciesBuilder.class)
@Value
@Builder
public class ViewDependencies {
    /**
     * Null rather than empty when the key is missing, so callers must null-check before iterating.
     */
    @JsonProperty("dependencies")
    @Nullable
    List<ViewDependency> dependencies;

    /**
     * Marking the builder as well keeps unknown JSON fields skipped during builder-based
     * deserialization instead of failing it.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
    public static class ViewDependenciesBuilder {}
}
