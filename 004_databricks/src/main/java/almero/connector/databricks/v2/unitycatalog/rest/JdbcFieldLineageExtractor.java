/*
 * Produces column-level lineage for one target table by asking the JDBC client, for each source
 * table in turn, which source columns feed which target columns. Rows are grouped by source
 * column, and each group becomes one Operation from that source field to all its target fields,
 * all as item references. A null result means undecided: it is returned when no JDBC client exists
 * or when any single table's query returns null. An empty source list gives an empty list.
 */
package almero.connector.databricks.v2.unitycatalog.rest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.jetbrains.annotations.Nullable;

import almero.connector.common.ItemReference;
import almero.connector.commons.log.TracingContext;
import almero.connector.commons.referential.DatabricksDataSourceIdentifier;
import almero.connector.commons.referential.DatabricksTableIdentifier;
import almero.connector.databricks.v2.commons.client.Table;
import almero.connector.databricks.v2.unitycatalog.rest.jdbc.ColumnLineage;
import almero.connector.databricks.v2.unitycatalog.rest.jdbc.DatabricksJdbcClient;
import almero.connector.process.Operation;

/**
 * JDBC-based column lineage extractor, querying one source table at a time.
 */
public class JdbcFieldLineageExtractor implements FieldLineageExtractor {

    /**
     * Null when the connector could not open or did not need a JDBC connection.
     */
    @Nullable
    private final DatabricksJdbcClient jdbcClient;
    private final DatabricksDataSourceIdentifier dataSourceIdentifier;

    public JdbcFieldLineageExtractor(@Nullable DatabricksJdbcClient jdbcClient,
                                     final DatabricksDataSourceIdentifier dataSourceIdentifier) {
        this.jdbcClient = jdbcClient;
        this.dataSourceIdentifier = dataSourceIdentifier;
    }

    @Override
    public @Nullable List<Operation> extract(TracingContext ctx, List<Table> sourceTables, Table targetTable) {
        if (jdbcClient == null) return null;

        List<Operation> operations = new ArrayList<>();
        for (Table sourceTable : sourceTables) {
            final List<ColumnLineage> rows = jdbcClient.getColumnLineage(
                ctx,
                sourceTable.getCatalogName(), sourceTable.getSchemaName(), sourceTable.getName(),
                targetTable.getCatalogName(), targetTable.getSchemaName(), targetTable.getName()
            );
            // Operations already built for earlier source tables are discarded, so the answer is
            // all or nothing.
            if (rows == null) return null;

            // Rows (a→x), (a→y), (b→x) become {a:[x,y], b:[x]}, giving two operations; groupingBy
            // rejects a null source column, and map iteration order is not defined.
            final Map<String, List<String>> bySourceColumn = rows.stream()
                .collect(Collectors.groupingBy(
                    ColumnLineage::getSourceColumn,
                    Collectors.mapping(ColumnLineage::getTargetColumn, Collectors.toList())
                ));

            for (Map.Entry<String, List<String>> entry : bySourceColumn.entrySet()) {
                // The source field is addressed as catalog.schema.table plus the column name, then
                // mapped to an item reference below.
                var sourceFieldId = DatabricksTableIdentifier
                    .of(sourceTable.getCatalogName(), sourceTable.getSchemaName(), sourceTable.getName())
                    .fieldAbsoluteIdentifier(List.of(entry.getKey()));

                // Each target column is turned into an absolute field identifier of the target
                // table and then into an item reference.
                final List<ItemReference> targets = entry.getValue().stream()
                    .map(tc -> DatabricksTableIdentifier
                        .of(targetTable.getCatalogName(), targetTable.getSchemaName(), targetTable.getName())
                        .fieldAbsoluteIdentifier(List.of(tc)))
                    .map(dataSourceIdentifier::toItemReference)
                    .collect(Collectors.toList());

                operations.add(Operation.builder()
                    .sources(dataSourceIdentifier.toItemReference(sourceFieldId))
                    .targets(targets)
                    .build()
                );
            }
        }

        return operations;
    }
}
