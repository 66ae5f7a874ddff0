/*
 * Immutable catalog entry with a name and a type, which Jackson builds through the Lombok builder,
 * mapping snake_case JSON keys to the fields.
 */
package almero.connector.databricks.v1.unitycatalog.rest.client.model.tables;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

import lombok.Builder;
import lombok.Value;

@Value
@Builder
@JsonDeserialize(builder = Catalog.CatalogBuilder.class)
public class Catalog {
  @JsonProperty("name")
  final String name;

  @JsonProperty("catalog_type")
  final String catalogType;

  /**
   * There is no ignoreUnknown here, so extra JSON keys fail deserialization unless the
   * ObjectMapper is configured to allow them.
   */
  @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
  public static class CatalogBuilder {}
}
