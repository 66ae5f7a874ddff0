/*
 * Wraps the API interface so that every FeignException is logged with the tracing context and
 * turned into a default. Listing calls then return an empty list and single-object calls return
 * null, so callers must handle both. Listing calls also hide system entries: catalogs of type
 * SYSTEM_CATALOG and schemas named information_schema. close releases the extra resources handed
 * in at construction.
 */
package almero.connector.databricks.v2.unitycatalog.rest.client;

import feign.FeignException;

import java.io.Closeable;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import almero.connector.commons.log.SimpleLogger;
import almero.connector.commons.log.TracingContext;
import almero.connector.databricks.v2.commons.client.Table;
import almero.connector.databricks.v2.unitycatalog.rest.client.model.lineage.Job;
import almero.connector.databricks.v2.unitycatalog.rest.client.model.lineage.UpstreamColumnLineage;
import almero.connector.databricks.v2.unitycatalog.rest.client.model.lineage.UpstreamTableLineage;
import almero.connector.databricks.v2.unitycatalog.rest.client.model.tables.Catalog;
import almero.connector.databricks.v2.unitycatalog.rest.client.model.tables.Catalogs;
import almero.connector.databricks.v2.unitycatalog.rest.client.model.tables.Schema;
import almero.connector.databricks.v2.unitycatalog.rest.client.model.tables.Schemas;
import almero.connector.databricks.v2.unitycatalog.rest.client.model.tables.Tables;

public class DatabricksRestClient implements Closeable {

    private static final SimpleLogger log = SimpleLogger.of(DatabricksRestClient.class);
    private final DatabricksApi api;
    /**
     * Resources that are released only by close, in list order; this class never adds to or
     * removes from the list.
     */
    private final List<Closeable> closeables;

    public DatabricksRestClient(DatabricksApi api, List<Closeable> closeables) {
        this.api = api;
        this.closeables = closeables;
    }

    /**
     * The string constant is on the left of equals, so a catalog with a null type is kept rather
     * than causing an exception.
     */
    @NotNull
    public List<Catalog> getCatalogs(TracingContext ctx) {
        try {
            return api.getCatalogs(true)
                    .map(Catalogs::getItems)
                    .orElse(Collections.emptyList())
                    .stream()
                    .filter(catalog -> !"SYSTEM_CATALOG".equals(catalog.getCatalogType()))
                    .collect(Collectors.toList());
        } catch (FeignException e) {
            // For callers, a failed call looks the same as a metastore with no catalogs.
            log.entry("unity_catalog_get_catalogs_failed").context(ctx).error(e);
            return Collections.emptyList();
        }
    }

    @NotNull
    public List<Schema> getSchemas(TracingContext ctx, String catalogName) {
        try {
            var schemas = api.getSchemas(catalogName, true)
                    .map(Schemas::getItems)
                    .orElse(Collections.emptyList());

            // Logged before filtering, so the debug entry still includes information_schema.
            log.entry("unity_catalog_get_schemas")
                    .with("schemas", schemas)
                    .context(ctx)
                    .debug();

            // The name match is exact and case-sensitive, so a differently cased
            // information_schema passes through.
            return schemas.stream()
                    .filter(schema -> !"information_schema".equals(schema.getName()))
                    .collect(Collectors.toList());
        } catch (FeignException e) {
            log.entry("unity_catalog_get_schemas_failed").context(ctx).error(e);
            return Collections.emptyList();
        }
    }

    @NotNull
    public List<Table> getTableList(TracingContext ctx, String catalogName, String schemaName) {
        try {
            var tables = api.getTableList(catalogName, schemaName, true)
                    .map(Tables::getItems)
                    .orElse(Collections.emptyList());

            log.entry("unity_catalog_get_tables")
                    .with("tables", tables)
                    .context(ctx)
                    .debug();

            // Unlike catalogs and schemas, tables are returned without any filtering.
            return tables;
        } catch (FeignException e) {
            log.entry("unity_catalog_get_tables_failed").context(ctx).error(e);
            return Collections.emptyList();
        }
    }

    /**
     * Returns null both for an empty response and for a failed call; RestFieldLineageExtractor
     * drops these nulls before expanding fields.
     */
    @Nullable
    public Table getTableInformation(TracingContext ctx, String tableFullName) {
        try {
            var table = api.getTableInformation(tableFullName, true)
                    .orElse(null);

            log.entry("unity_catalog_get_table")
                    .with("table", table)
                    .context(ctx)
                    .debug();

            return table;
        } catch (FeignException e) {
            log.entry("unity_catalog_get_table_failed").context(ctx).error(e);
            return null;
        }
    }

    @Nullable
    public UpstreamTableLineage getTableUpstreamLineage(TracingContext ctx, String tableFullName) {
        try {
            return api.getUpstreamTableLineage(tableFullName, true)
                    .orElse(null);
        } catch (FeignException e) {
            log.entry("unity_catalog_get_table_lineage_failed")
                    .context(ctx)
                    .with("table_full_name", tableFullName)
                    .error(e);
            return null;
        }
    }

    /**
     * An empty response and a failure both give null; only the failure is logged, with the table
     * and the column.
     */
    @Nullable
    public UpstreamColumnLineage getUpstreamColumLineage(TracingContext ctx,
                                                         String tableFullName,
                                                         String columnName) {
        try {
            return api.getUpstreamColumnLineage(tableFullName, columnName)
                    .orElse(null);
        } catch (FeignException e) {
            log.entry("unity_catalog_get_column_lineage_failed")
                    .context(ctx)
                    .with("table_full_name", tableFullName)
                    .with("column_name", columnName)
                    .error(e);
            return null;
        }
    }

    /**
     * Permission errors (Forbidden or Unauthorized) get a readable, quiet log entry; any other
     * Feign error gets a generic entry with the job id, and both paths end in returning null.
     */
    @Nullable
    public Job getJobInformation(TracingContext ctx, String jobId) {
        try {
            return api.getJobInformation(jobId)
                    .orElse(null);
        } catch (FeignException.Forbidden | FeignException.Unauthorized e) {
            // Create an error message in case of a permission issue

            final String errorMessage = "Not enough permission to retrieve Workflow information\n" +
                    "Permissions needed: CAN_VIEW permission on job " + jobId + "\n" +
                    "Please following documentation : https://docs.nortevik.com/en/security/auth-authz/access-control/jobs-acl.html";
            // This catch must stay ahead of the general FeignException catch, because both
            // exceptions are its subclasses and Java rejects a narrower catch placed after a
            // broader one.
            log.entry("unity_catalog_get_job_information_unauthorized_failure")
                    .context(ctx)
                    .body(errorMessage)
                    .quiet()
                    .error(e);
        } catch (FeignException e) {
            log.entry("unity_catalog_get_job_information_failed")
                    .context(ctx)
                    .with("job_id", jobId)
                    .error(e);
        }

        // Reached only after a caught failure, since a success returns from inside the try.
        return null;
    }

    @Override
    public void close() throws IOException {
        // An IOException from one resource is logged as a warning so that the rest still get
        // closed; it is never rethrown, despite the throws clause.
        for (Closeable c : closeables) {
            try {
                c.close();
            } catch (IOException e) {
                log.entry("unity_catalog_close")
                        .body("failed_to_close_client_resource")
                        .warn(e);
            }
        }
    }
}
