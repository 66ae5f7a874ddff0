/*
 * Builds column-level lineage operations that point into one target table. For each source table
 * it fetches current metadata through the REST client and expands it into one identifier per
 * field. It then asks the column-lineage endpoint about that field and keeps only the reported
 * columns that belong to the target table. Each source field with at least one such column becomes
 * one Operation with that field as its sole source. Fields with no match, and tables or lineage
 * lookups that come back null, produce nothing.
 */
package almero.connector.databricks.v2.unitycatalog.rest;

import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import almero.connector.common.ItemReference;
import almero.connector.commons.log.TracingContext;
import almero.connector.commons.referential.DatabricksDataSourceIdentifier;
import almero.connector.commons.referential.DatabricksTableIdentifier;
import almero.connector.databricks.v2.commons.client.Table;
import almero.connector.databricks.v2.unitycatalog.rest.client.DatabricksRestClient;
import almero.connector.databricks.v2.unitycatalog.rest.client.model.lineage.ColumnReference;
import almero.connector.databricks.v2.unitycatalog.rest.client.model.lineage.UpstreamColumnLineage;
import almero.connector.process.Operation;

public class RestFieldLineageExtractor implements FieldLineageExtractor {

    private final DatabricksRestClient client;
    /**
     * Converts both the source field and each matched target column into the ItemReferences stored
     * on an Operation.
     */
    private final DatabricksDataSourceIdentifier dataSourceIdentifier;

    public RestFieldLineageExtractor(DatabricksRestClient client, DatabricksDataSourceIdentifier dataSourceIdentifier) {
        this.client = client;
        this.dataSourceIdentifier = dataSourceIdentifier;
    }

    @Override
    public List<Operation> extract(TracingContext ctx, List<Table> sourceTables, Table targetTable) {
        // Tables whose metadata lookup returns null are dropped before expansion, so fields are
        // taken from the fetched metadata, not from the Table objects passed in.
        return sourceTables.stream()
                .map(t -> client.getTableInformation(ctx, TableFullName.of(t)))
                .filter(Objects::nonNull)
                .flatMap(Table::allFieldsIdentifier)
                .map(sourceFieldIdentifier -> {
                    // Makes one REST call per field; the table part of the name is rebuilt from
                    // the field identifier, and the column comes from its FIELD_KEY property.
                    var lineage = client.getUpstreamColumLineage(
                            ctx,
                            TableFullName.of(sourceFieldIdentifier),
                            sourceFieldIdentifier.getUniquePropertyValue(DatabricksTableIdentifier.FIELD_KEY).orElse(""));
                    // A null lineage response or a null downstream list gives an empty Optional
                    // here; toOperation's own Optional is then unwrapped, so only built operations
                    // flow on.
                    return Optional.ofNullable(lineage)
                            .map(UpstreamColumnLineage::getDownstreamCols)
                            .map(l -> toOperation(sourceFieldIdentifier, l, targetTable))
                            .filter(Optional::isPresent)
                            .map(Optional::get);
                })
                .filter(Optional::isPresent)
                .map(Optional::get)
                .collect(Collectors.toList());
    }

    /**
     * Matches by exact, case-sensitive equality of catalog, schema and table name, where
     * Objects.equals lets two nulls match; for target main.sales.orders, a column in
     * main.sales.orders is kept but one in main.sales.orders_v2 is dropped.
     */
    private Optional<Operation> toOperation(DatabricksTableIdentifier sourceField, List<ColumnReference> lineageColumns, Table targetTable) {
        var targets =
                lineageColumns.stream()
                        .filter(l -> Objects.equals(targetTable.getCatalogName(), l.getCatalogName()))
                        .filter(l -> Objects.equals(targetTable.getSchemaName(), l.getSchemaName()))
                        .filter(l -> Objects.equals(targetTable.getName(), l.getTableName()))
                        .map(l -> DatabricksTableIdentifier.of(l.getCatalogName(), l.getSchemaName(), l.getTableName()).fieldAbsoluteIdentifier(List.of(l.getName())))
                        .map(dataSourceIdentifier::toItemReference)
                        .collect(Collectors.toList());

        // With no matching column the field does not feed the target, so nothing is emitted
        // instead of an operation with an empty target list.
        if (targets.isEmpty()) {
            return Optional.empty();
        } else {
            return Optional.of(Operation.builder()
                    .sources(new ItemReference[]{dataSourceIdentifier.toItemReference(sourceField)})
                    .targets(targets)
                    .build()
            );
        }
    }
}
