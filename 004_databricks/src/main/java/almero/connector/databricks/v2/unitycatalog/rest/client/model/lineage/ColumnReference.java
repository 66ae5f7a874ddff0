/*
 * Holds one column that column lineage names, with its catalog, schema and table; the JsonProperty
 * names map the snake_case keys catalog_name, schema_name and table_name onto these fields.
 */
package almero.connector.databricks.v2.unitycatalog.rest.client.model.lineage;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.NoArgsConstructor;
import lombok.Value;

/**
 * A column of a table, as column lineage names it.
 */
@Value
@NoArgsConstructor(force = true, access = AccessLevel.PRIVATE)
@AllArgsConstructor
public class ColumnReference {
    String name;
    @JsonProperty("catalog_name")
    String catalogName;
    @JsonProperty("schema_name")
    String schemaName;
    @JsonProperty("table_name")
    String tableName;
}
