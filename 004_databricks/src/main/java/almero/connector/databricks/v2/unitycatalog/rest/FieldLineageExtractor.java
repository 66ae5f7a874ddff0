package almero.connector.databricks.v2.unitycatalog.rest;

import java.util.List;

import org.jetbrains.annotations.Nullable;

import almero.connector.commons.log.TracingContext;
import almero.connector.databricks.v2.commons.client.Table;
import almero.connector.process.Operation;

/**
 * Strategy interface for extracting column-level lineage between Unity Catalog tables.
 *
 * <p>Abstracts over the supported strategies (see {@link FieldLineageStrategy}).
 */
public interface FieldLineageExtractor {

    /**
     * Extracts {@link Operation}s from the given source tables to a target table.
     *
     * @param ctx          tracing context
     * @param sourceTables source tables
     * @param targetTable  target table
     * @return list of operations, or {@code null} if the strategy cannot decide for these tables
     */
    @Nullable
    List<Operation> extract(TracingContext ctx, List<Table> sourceTables, Table targetTable);
}
