/*
 * Pairs the upstream and downstream column lists of one lineage record, which are read from
 * upstream_cols and downstream_cols through the Lombok builder. A missing key leaves its list
 * null, not empty.
 */
package almero.connector.databricks.v1.unitycatalog.rest.client.model.lineage;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

import java.util.List;

import lombok.Builder;
import lombok.Value;

/**
 * column lineage model.
 */
@Value
@Builder
@JsonDeserialize(builder = ColumnLineage.ColumnLineageBuilder.class)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ColumnLineage {
    /**
     * Each element is a Column, so every nested column object is built through Column's own
     * builder.
     */
    @JsonProperty("upstream_cols")
    private final List<Column> upstreamColumns;
    @JsonProperty("downstream_cols")
    private final List<Column> downstreamColumns;
    @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ColumnLineageBuilder {
    }
}
