/*
 * Immutable Jackson model of one lineage column: its name plus the catalog, schema and table it
 * belongs to, and that table's type. Jackson builds it through the Lombok builder, so keys absent
 * from the JSON leave fields null and unknown keys are skipped.
 */
package almero.connector.databricks.v1.unitycatalog.rest.client.model.lineage;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

import lombok.Builder;
import lombok.Value;

@Value
@Builder
@JsonDeserialize(builder = Column.ColumnBuilder.class)
@JsonIgnoreProperties(ignoreUnknown = true)
public class Column {

    @JsonProperty("name")
    private final String name;
    @JsonProperty("catalog_name")
    private final String catalogName;
    @JsonProperty("schema_name")
    private final String schemaName;
    @JsonProperty("table_name")
    private final String tableName;
    @JsonProperty("table_type")
    private final String tableType;
    /**
     * With an empty withPrefix, Jackson calls builder methods named after the fields, such as
     * name(...) or tableType(...), and then build().
     */
    @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ColumnBuilder {
    }
}
