/*
 * Wrapper that deserializes a schemas array into Schema objects through the Lombok builder.
 */
package almero.connector.databricks.v1.unitycatalog.rest.client.model.tables;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

import java.util.List;

import lombok.Builder;
import lombok.Value;

@Value
@Builder
@JsonDeserialize(builder = Schemas.SchemasBuilder.class)
public class Schemas {

  /**
   * Filled from the JSON key schemas, and left null when that key is missing.
   */
  List<Schema> schemas;

  @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
  public static class SchemasBuilder {}
}
