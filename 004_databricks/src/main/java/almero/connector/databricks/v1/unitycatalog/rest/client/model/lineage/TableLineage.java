/*
 * Immutable table-lineage model that Jackson builds through the Lombok builder. The upstreams
 * array becomes upstreamTables, and unknown keys are skipped.
 */
package almero.connector.databricks.v1.unitycatalog.rest.client.model.lineage;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

import java.util.List;

import lombok.Builder;
import lombok.Value;

@Value
@Builder
@JsonDeserialize(builder = TableLineage.TableLineageBuilder.class)
@JsonIgnoreProperties(ignoreUnknown = true)
public class TableLineage {
  /**
   * The JSON key differs from the field name. A missing key leaves the list null, since the
   * builder has no default.
   */
  @JsonProperty("upstreams")
  List<LineageStream> upstreamTables;

  @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
  @JsonIgnoreProperties(ignoreUnknown = true)
  public static class TableLineageBuilder {}
}
