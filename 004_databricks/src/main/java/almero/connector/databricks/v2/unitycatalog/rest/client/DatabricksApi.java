/*
 * Declares the Unity Catalog listing, lineage-tracking and jobs endpoints as GET requests
 * described by JAX-RS annotations, each returning its response body wrapped in an Optional.
 * DatabricksRestClient is the caller shown; it unwraps each Optional with a default and catches
 * FeignException from every method. The listing calls walk down the hierarchy: catalogs, then the
 * schemas of one catalog, then the tables of one catalog and schema.
 */
package almero.connector.databricks.v2.unitycatalog.rest.client;

import java.util.Optional;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.QueryParam;

import almero.connector.databricks.v2.commons.client.Table;
import almero.connector.databricks.v2.unitycatalog.rest.client.model.lineage.Job;
import almero.connector.databricks.v2.unitycatalog.rest.client.model.lineage.UpstreamColumnLineage;
import almero.connector.databricks.v2.unitycatalog.rest.client.model.lineage.UpstreamTableLineage;
import almero.connector.databricks.v2.unitycatalog.rest.client.model.tables.Catalogs;
import almero.connector.databricks.v2.unitycatalog.rest.client.model.tables.Schemas;
import almero.connector.databricks.v2.unitycatalog.rest.client.model.tables.Tables;

public interface DatabricksApi {

    /**
     * The client always passes include_browse as true, both here and for schemas, tables and
     * single-table lookups.
     */
    @GET
    @Path("/api/2.1/unity-catalog/catalogs")
    Optional<Catalogs> getCatalogs(@QueryParam("include_browse") boolean includeBrowse);

    @GET
    @Path("/api/2.1/unity-catalog/schemas")
    Optional<Schemas> getSchemas(@QueryParam("catalog_name") String catalogName,
                                 @QueryParam("include_browse") boolean includeBrowse);

    @GET
    @Path("/api/2.1/unity-catalog/tables")
    Optional<Tables> getTableList(@QueryParam("catalog_name") String catalogName,
                                  @QueryParam("schema_name") String schemaName,
                                  @QueryParam("include_browse") boolean includeBrowse);

    /**
     * tableFullName is the dotted name built by TableFullName and is placed in the URL path, not
     * in the query string.
     */
    @GET
    @Path("/api/2.1/unity-catalog/tables/{tableFullName}")
    Optional<Table> getTableInformation(@PathParam("tableFullName") String tableFullName,
                                        @QueryParam("include_browse") boolean includeBrowse);

    /**
     * The client always sends include_entity_lineage as true.
     */
    @GET
    @Path("/api/2.0/lineage-tracking/table-lineage")
    Optional<UpstreamTableLineage> getUpstreamTableLineage(@QueryParam("table_name") String tableName,
                                                           @QueryParam("include_entity_lineage") boolean includeEntityLineage);

    /**
     * Takes the dotted table name plus a bare column name; RestFieldLineageExtractor reads the
     * downstream columns from the result.
     */
    @GET
    @Path("/api/2.0/lineage-tracking/column-lineage")
    Optional<UpstreamColumnLineage> getUpstreamColumnLineage(@QueryParam("table_name") String tableName,
                                                             @QueryParam("column_name") String columnName);

    @GET
    @Path("/api/2.1/jobs/get")
    Optional<Job> getJobInformation(@QueryParam("job_id") String jobId);

}
