package almero.connector.databricks.v1.commons.client;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

import lombok.Builder;
import lombok.Value;

/**
 * A table as the Unity Catalog API describes it (a TableInfo), by its name and the names of its
 * catalog and schema.
 */
@Value
@Builder
@JsonDeserialize(builder = Table.TableBuilder.class)
@JsonIgnoreProperties(ignoreUnknown = true)
public class Table {

    @JsonProperty("name")
    String name;
    @JsonProperty("catalog_name")
    String catalogName;
    @JsonProperty("schema_name")
    String schemaName;

    @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class TableBuilder {
    }
}
