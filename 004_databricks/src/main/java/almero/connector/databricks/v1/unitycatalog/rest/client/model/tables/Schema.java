/*
 * Immutable schema entry holding its name and its owning catalog's name, which Jackson builds
 * through the Lombok builder.
 */
package almero.connector.databricks.v1.unitycatalog.rest.client.model.tables;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

import lombok.Builder;
import lombok.Value;

@Value
@Builder
@JsonDeserialize(builder = Schema.SchemaBuilder.class)
public class Schema {

  @JsonProperty("name")
  final String name;

  /**
   * Maps catalog_name. Unknown keys are not ignored in this class, so they fail unless the mapper
   * allows them.
   */
  @JsonProperty("catalog_name")
  final String catalogName;

  @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
  public static class SchemaBuilder {}
}
