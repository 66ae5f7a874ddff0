package almero.connector.databricks.v2.unitycatalog.rest.jdbc;

import lombok.Value;

/**
 * One row of column lineage: a source column that feeds a target column.
 */
@Value
public class ColumnLineage {
    String sourceColumn;
    String targetColumn;
}
