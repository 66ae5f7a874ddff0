/*
 * Reads tag names, table tags, column tags and column lineage over one JDBC connection that the
 * caller passes in and that close releases. The three tag methods first check the catalog name
 * against SAFE_CATALOG_NAME, because it goes into the SQL text, and return empty results for names
 * that fail. Schema, table and lineage names are only bound as statement parameters. SQLExceptions
 * are logged and become empty, partial or null results instead of being thrown, so callers
 * continue with whatever could be read.
 */
package almero.connector.databricks.v2.unitycatalog.rest.jdbc;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import almero.connector.commons.log.SimpleLogger;
import almero.connector.commons.log.TracingContext;

public class DatabricksJdbcClient implements AutoCloseable {
    private static final SimpleLogger log = SimpleLogger.of(DatabricksJdbcClient.class);
    // Catalog names are interpolated into SQL identifiers, so only safe names are accepted
    private static final Pattern SAFE_CATALOG_NAME = Pattern.compile("[a-zA-Z_][a-zA-Z0-9_\\-]*");

    private final Connection connection;

    public DatabricksJdbcClient(@NotNull Connection connection) {
        this.connection = connection;
    }

    /**
     * Queries each catalog in turn and merges the tag names into one LinkedHashSet. This removes
     * duplicates across catalogs and across both tag views, keeping first-seen order. For example,
     * "main" yielding pii from table tags and pii and owner from column tags gives [pii, owner].
     * An invalid name or a failed query only skips that catalog, so the list may be partial. An
     * empty input gives an empty list.
     */
    public List<String> getAllTagNames(TracingContext ctx, List<String> catalogs) {
        Set<String> tagNames = new LinkedHashSet<>();
        for (String catalog : catalogs) {
            if (!SAFE_CATALOG_NAME.matcher(catalog).matches()) {
                log.entry("databricks_tags_invalid_catalog_name")
                        .context(ctx)
                        .with("catalog", catalog)
                        .warn();
                continue;
            }
            // The same catalog fills both placeholders. UNION ALL keeps repeats between the two
            // views, and the set absorbs them.
            String sql = String.format(
                    "SELECT DISTINCT tag_name FROM `%s`.`information_schema`.`table_tags` " +
                    "UNION ALL " +
                    "SELECT DISTINCT tag_name FROM `%s`.`information_schema`.`column_tags`",
                    catalog, catalog);
            // Both resources are in one try-with-resources, so the result set closes before the
            // statement even when reading fails.
            try (PreparedStatement ps = connection.prepareStatement(sql);
                 ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    tagNames.add(rs.getString("tag_name"));
                }
            } catch (SQLException e) {
                // A permission failure gets a log body listing the grants to run, while other SQL
                // errors get a plain warning. Neither stops the loop.
                if (DatabricksJdbcConnection.isPermissionError(e)) {
                    log.entry("databricks_tags_permission_denied")
                            .context(ctx)
                            .with("catalog", catalog)
                            .body("The service principal does not have SELECT privilege on information_schema.\n" +
                                    "To enable user-defined tags, run in Databricks for each catalog:\n" +
                                    "  GRANT SELECT ON `<catalog>`.information_schema.table_tags TO `<service_principal>`;\n" +
                                    "  GRANT SELECT ON `<catalog>`.information_schema.column_tags TO `<service_principal>`;\n" +
                                    "Tag definitions will be skipped for catalog '" + catalog + "'.")
                            .warn(e);
                } else {
                    log.entry("databricks_tags_get_all_tag_names_failed")
                            .context(ctx)
                            .with("catalog", catalog)
                            .warn(e);
                }
            } catch (RuntimeException e) {
                // Unchecked errors from the driver are also caught here, so one catalog cannot end
                // the loop for the rest.
                log.entry("databricks_tags_get_all_tag_names_failed")
                        .context(ctx)
                        .with("catalog", catalog)
                        .warn(e);
            }
        }
        // catalog_count counts every input catalog, including those that were skipped or failed.
        log.entry("databricks_tags_get_all_tag_names")
                .context(ctx)
                .with("catalog_count", catalogs.size())
                .with("tag_name_count", tagNames.size())
                .debug();
        return new ArrayList<>(tagNames);
    }

    /**
     * Returns the tag name and value pairs of one table. An invalid catalog name gives an
     * immutable empty list. If the query fails after some rows were read, those rows are still
     * returned.
     */
    public List<TagInformation> getTableTags(TracingContext ctx, String catalog, String schema, String table) {
        if (!SAFE_CATALOG_NAME.matcher(catalog).matches()) {
            log.entry("databricks_tags_invalid_catalog_name")
                    .context(ctx)
                    .with("catalog", catalog)
                    .warn();
            return List.of();
        }
        String sql = String.format(
                "SELECT tag_name, tag_value FROM `%s`.`information_schema`.`table_tags` " +
                "WHERE catalog_name = ? AND schema_name = ? AND table_name = ?",
                catalog);
        List<TagInformation> result = new ArrayList<>();
        try (PreparedStatement ps = connection.prepareStatement(sql)) {
            // The catalog appears both as the quoted identifier in the text and as the bound
            // filter value.
            ps.setString(1, catalog);
            ps.setString(2, schema);
            ps.setString(3, table);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    result.add(new TagInformation(rs.getString("tag_name"), rs.getString("tag_value")));
                }
            }
        } catch (SQLException e) {
            if (DatabricksJdbcConnection.isPermissionError(e)) {
                log.entry("databricks_tags_permission_denied")
                        .context(ctx)
                        .with("catalog", catalog)
                        .with("schema", schema)
                        .with("table", table)
                        .body("The service principal does not have SELECT privilege on information_schema.table_tags.\n" +
                                "To enable user-defined tags on tables, run in Databricks:\n" +
                                "  GRANT SELECT ON `" + catalog + "`.information_schema.table_tags TO `<service_principal>`;")
                        .warn(e);
            } else {
                log.entry("databricks_tags_get_table_tags_failed")
                        .context(ctx)
                        .with("catalog", catalog)
                        .with("schema", schema)
                        .with("table", table)
                        .warn(e);
            }
        } catch (RuntimeException e) {
            log.entry("databricks_tags_get_table_tags_failed")
                    .context(ctx)
                    .with("catalog", catalog)
                    .with("schema", schema)
                    .with("table", table)
                    .warn(e);
        }
        // The result may be empty or partial after a logged failure; callers cannot tell that
        // apart from a table with fewer tags.
        return result;
    }

    /**
     * Groups the column tags of one table by column name. The LinkedHashMap keeps the query's
     * ORDER BY order. For example, rows (email, pii), (email, owner, x) and (id, key, 1) come back
     * sorted as {email=[owner=x, pii], id=[key=1]}. Failures give an empty or partial map.
     */
    public Map<String, List<TagInformation>> getColumnTags(TracingContext ctx, String catalog, String schema, String table) {
        if (!SAFE_CATALOG_NAME.matcher(catalog).matches()) {
            log.entry("databricks_tags_invalid_catalog_name")
                    .context(ctx)
                    .with("catalog", catalog)
                    .warn();
            // Map.of() is immutable, unlike the LinkedHashMap returned on the normal path.
            return Map.of();
        }
        String sql = String.format(
                "SELECT column_name, tag_name, tag_value FROM `%s`.`information_schema`.`column_tags` " +
                "WHERE catalog_name = ? AND schema_name = ? AND table_name = ? " +
                "ORDER BY column_name, tag_name",
                catalog);
        Map<String, List<TagInformation>> result = new LinkedHashMap<>();
        try (PreparedStatement ps = connection.prepareStatement(sql)) {
            ps.setString(1, catalog);
            ps.setString(2, schema);
            ps.setString(3, table);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    String columnName = rs.getString("column_name");
                    TagInformation tag = new TagInformation(rs.getString("tag_name"), rs.getString("tag_value"));
                    // Creates a column's list on its first row; later rows for the same column
                    // append to it.
                    result.computeIfAbsent(columnName, k -> new ArrayList<>()).add(tag);
                }
            }
        } catch (SQLException e) {
            if (DatabricksJdbcConnection.isPermissionError(e)) {
                log.entry("databricks_tags_permission_denied")
                        .context(ctx)
                        .with("catalog", catalog)
                        .with("schema", schema)
                        .with("table", table)
                        .body("The service principal does not have SELECT privilege on information_schema.column_tags.\n" +
                                "To enable user-defined tags on columns, run in Databricks:\n" +
                                "  GRANT SELECT ON `" + catalog + "`.information_schema.column_tags TO `<service_principal>`;")
                        .warn(e);
            } else {
                log.entry("databricks_tags_get_column_tags_failed")
                        .context(ctx)
                        .with("catalog", catalog)
                        .with("schema", schema)
                        .with("table", table)
                        .warn(e);
            }
        } catch (RuntimeException e) {
            log.entry("databricks_tags_get_column_tags_failed")
                    .context(ctx)
                    .with("catalog", catalog)
                    .with("schema", schema)
                    .with("table", table)
                    .warn(e);
        }
        return result;
    }

    /**
     * Returns the distinct source to target column pairs recorded between two tables. An empty
     * list means no lineage rows, while null means the query failed with an SQLException, so
     * callers can tell the two apart. No catalog name check is needed because every value is a
     * bound parameter. RuntimeExceptions are not caught here and propagate.
     */
    @Nullable
    public List<ColumnLineage> getColumnLineage(TracingContext ctx,
            String sourceCatalog, String sourceSchema, String sourceTable,
            String targetCatalog, String targetSchema, String targetTable) {
        String sql = "SELECT DISTINCT source_column_name, target_column_name FROM system.access.column_lineage " +
                "WHERE source_table_catalog = ? AND source_table_schema = ? AND source_table_name = ? " +
                "AND target_table_catalog = ? AND target_table_schema = ? AND target_table_name = ?";
        try (PreparedStatement ps = connection.prepareStatement(sql)) {
            ps.setString(1, sourceCatalog);
            ps.setString(2, sourceSchema);
            ps.setString(3, sourceTable);
            ps.setString(4, targetCatalog);
            ps.setString(5, targetSchema);
            ps.setString(6, targetTable);
            // The list is built inside the result-set scope and returned from there, so the return
            // at the end runs only on failure.
            try (ResultSet rs = ps.executeQuery()) {
                List<ColumnLineage> rows = new ArrayList<>();
                while (rs.next()) {
                    rows.add(new ColumnLineage(rs.getString("source_column_name"), rs.getString("target_column_name")));
                }
                return rows;
            }
        } catch (SQLException e) {
            log.entry("databricks_column_lineage_jdbc_failed")
                    .context(ctx)
                    .with("source", sourceCatalog + "." + sourceSchema + "." + sourceTable)
                    .with("target", targetCatalog + "." + targetSchema + "." + targetTable)
                    .error(e);
            return null;
        }
    }

    /**
     * Closes the connection passed to the constructor; a close failure is logged without a tracing
     * context and not rethrown.
     */
    @Override
    public void close() {
        try {
            connection.close();
        } catch (SQLException e) {
            log.entry("databricks_tags_jdbc_close_failed").error(e);
        }
    }
}
