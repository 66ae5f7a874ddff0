/*
 * Wrapper that deserializes a catalogs array into Catalog objects through the Lombok builder.
 */
package almero.connector.databricks.v1.unitycatalog.rest.client.model.tables;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

import java.util.List;

import lombok.Builder;
import lombok.Value;

@Value
@Builder
@JsonDeserialize(builder = Catalogs.CatalogsBuilder.class)
public class Catalogs {

  List<Catalog> catalogs;

  @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
  public static class CatalogsBuilder {}
}
