/*
 * Wrapper that deserializes a tables array into the shared commons Table type rather than into a
 * model from this package.
 */
package almero.connector.databricks.v1.unitycatalog.rest.client.model.tables;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

import java.util.List;

import lombok.Builder;
import lombok.Value;

import almero.connector.databricks.v1.commons.client.Table;

@Value
@Builder
@JsonDeserialize(builder = Tables.TablesBuilder.class)
public class Tables {

  List<Table> tables;

  /**
   * An empty withPrefix makes Jackson call builder methods named after the fields, such as
   * tables(...).
   */
  @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
  public static class TablesBuilder {}
}
