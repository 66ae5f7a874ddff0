/*
 * Lists the tables of the hive_metastore catalog and reads table metadata over a single JDBC
 * connection. A client is built from a JDBC URL, needs connect before any query, and is closed
 * through AutoCloseable. getListTables runs SHOW DATABASES, then for each database runs USE
 * followed by SHOW TABLES, and turns each row into an ItemRef with the fixed catalog name.
 * getMetadata runs DESCRIBE TABLE FORMATTED on the quoted schema and table names. The private
 * query helpers share the one connection, log failures instead of throwing, and return an empty
 * list or false when there is no connection or a statement cannot be prepared.
 */
package almero.connector.databricks.v1.hivemetastore.client;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import almero.connector.commons.log.SimpleLogger;
import almero.connector.commons.log.TracingContext;
import almero.connector.databricks.v1.commons.client.ItemRef;

public class HiveMetastoreClient implements AutoCloseable {

    private static final SimpleLogger log = SimpleLogger.of(HiveMetastoreClient.class);

    private static final String QUERY_SHOW_DATABASES = "SHOW DATABASES;";
    private static final String QUERY_SHOW_TABLES = "SHOW TABLES;";

    public static final String DEFAULT_CATALOG_NAME = "hive_metastore";

    private static final int COL_IDX_NAME = 1;
    private static final int COL_IDX_TYPE = 2;
    private static final int COL_IDX_COMMENT = 3;

    /**
     * Null until connect succeeds, and stays null if the connection could not be opened; every
     * query helper checks it and then returns an empty list or false instead of querying.
     */
    private Connection databricksConnection;
    private final String completeJdbcUrl;

    public HiveMetastoreClient(String completeJdbcUrl) {
        this.completeJdbcUrl = completeJdbcUrl;
    }

    public void connect(TracingContext ctx) {
        // HiveMetastoreConnection returns null on any failure, so this call never throws for a bad
        // URL or driver; a failed connect only shows up later as empty results.
        this.databricksConnection = HiveMetastoreConnection.createConnection(completeJdbcUrl, ctx);
    }

    @Override
    public void close() {
        try {
            // The null check lets a client that was never connected, or whose connect failed, be
            // closed without error; a close failure is logged and swallowed.
            if (databricksConnection != null) databricksConnection.close();
        } catch (SQLException e) {
            log.entry("hive_metastore_close_connecition_failed").error(e);
        }
    }

    private List<String> executeListDatabases(TracingContext ctx) {
        log
                .entry("hive_metastore_executing_list_database_query")
                .context(ctx)
                .with("query", QUERY_SHOW_DATABASES)
                .debug();
        List<String> databaseList = new ArrayList<>();
        if (databricksConnection != null) {
            // An exception from prepareStatement reaches the outer catch and yields an empty
            // immutable list. One raised during executeQuery or iteration reaches the inner catch
            // and returns the names read so far, so a failure midway gives a partial list.
            try (final PreparedStatement statement = databricksConnection.prepareStatement(QUERY_SHOW_DATABASES)) {
                try (final ResultSet resultSet = statement.executeQuery()) {
                    while (resultSet.next()) {
                        // Only the first column of each SHOW DATABASES row is kept, in the order
                        // the driver returns the rows.
                        final String database = resultSet.getString(COL_IDX_NAME);
                        databaseList.add(database);
                    }
                } catch (SQLException exception) {
                    log.entry("hive_metastore_list_database_query_execution_failed")
                            .context(ctx)
                            .with("query", QUERY_SHOW_DATABASES)
                            .error(exception);
                }
                return databaseList;
            } catch (SQLException exception) {
                log.entry("hive_metastore_list_database_query_execution_failed")
                        .context(ctx)
                        .with("query", QUERY_SHOW_DATABASES)
                        .error(exception);
            }
        }
        return List.of();
    }

    private List<ItemRef> executeListTables(TracingContext ctx, String database) {
        log
                .entry("hive_metastore_executing_list_table_query")
                .context(ctx)
                .with("query", QUERY_SHOW_TABLES)
                .debug();
        List<ItemRef> inventoryList = new ArrayList<>();
        if (databricksConnection != null) {
            // SHOW TABLES names no database; it lists the current one, which getListTables sets
            // with USE just before this call.
            try (final PreparedStatement statement = databricksConnection.prepareStatement(QUERY_SHOW_TABLES)) {
                try (final ResultSet resultSet = statement.executeQuery()) {
                    while (resultSet.next()) {
                        // The table name is read from the second column through COL_IDX_TYPE, and
                        // each ItemRef takes its schema from the database argument, not from the
                        // row; e.g. database sales and row value orders give
                        // hive_metastore.sales.orders.
                        final String table = resultSet.getString(COL_IDX_TYPE);
                        inventoryList.add(ItemRef.builder().catalog(DEFAULT_CATALOG_NAME).schema(database).name(table).build());
                    }
                } catch (SQLException exception) {
                    log.entry("hive_metastore_list_table_query_execution_failed")
                            .context(ctx)
                            .with("query", QUERY_SHOW_TABLES)
                            .error(exception);
                }
                // As in executeListDatabases, a failure after the statement is prepared returns
                // the rows collected so far, while a prepare failure returns an empty list.
                return inventoryList;
            } catch (SQLException exception) {
                log.entry("hive_metastore_list_table_query_execution_failed")
                    .context(ctx)
                    .with("query", QUERY_SHOW_TABLES)
                    .error(exception);
            }
        }
        return List.of();
    }

    private List<MetadataQueryResult> executeResultQuery(TracingContext ctx, String query) {
        log
                .entry("hive_metastore_executing_fetch_metadata_query")
                .context(ctx)
                .with("query", query)
                .debug();
        List<MetadataQueryResult> listMetadata = new ArrayList<>();
        if (databricksConnection != null) {
            try (final PreparedStatement statement = databricksConnection.prepareStatement(query)) {
                try (final ResultSet resultSet = statement.executeQuery()) {
                    while (resultSet.next()) {
                        String name = resultSet.getString(COL_IDX_NAME);
                        String type = resultSet.getString(COL_IDX_TYPE);
                        String comment = resultSet.getString(COL_IDX_COMMENT);
                        // The emptiness check runs before trimming, so a name of only spaces
                        // passes and is stored as an empty string, while rows with a null or empty
                        // first column are dropped. A null type or comment becomes an empty
                        // string.
                        if (name != null && !name.isEmpty()) {
                            listMetadata.add(MetadataQueryResult
                                                .builder()
                                                .name(name.trim())
                                                .type(type == null ? "" : type.trim())
                                                .comment(comment == null ? "" : comment.trim())
                                                .build());
                        }
                    }
                } catch (SQLException exception) {
                    log.entry("hive_metastore_fetch_metadata_query_execution_failed")
                            .context(ctx)
                            .with("query", query)
                            .error(exception);
                }
                return listMetadata;
            } catch (SQLException exception) {
                log.entry("hive_metastore_fetch_metadata_query_execution_failed")
                        .context(ctx)
                        .with("query", query)
                        .error(exception);
            }
        }
        return List.of();
    }

    private boolean executeUpdateQuery(TracingContext ctx, String query) {
        log
                .entry("hive_metastore_update_executing_query")
                .context(ctx)
                .with("query", query)
                .debug();
        // Errors are logged and the caller is told by false, as it is without a connection.
        if (databricksConnection != null) {
            try (final PreparedStatement updateStatement = databricksConnection.prepareStatement(query)) {
                try {
                    updateStatement.executeUpdate();
                    return true;
                } catch (SQLException exception) {
                    log.entry("hive_metastore_update_query_execution_failed")
                            .context(ctx)
                            .with("query", query)
                            .error(exception);
                }
            }
            catch (SQLException exception) {
                log.entry("hive_metastore_query_execution_failed")
                        .context(ctx)
                        .with("query", query)
                        .error(exception);
            }
        }
        return false;
    }

    // Wraps an identifier in backticks, escaping embedded backticks, so it cannot alter the SQL statement
    private static String quoteIdentifier(String identifier) {
        // String.valueOf turns a null identifier into the text null. Example: my`db becomes
        // `my``db`.
        return "`" + String.valueOf(identifier).replace("`", "``") + "`";
    }

    public List<MetadataQueryResult> getMetadata(TracingContext ctx, ItemRef ref) {
        // For schema sales and table orders the query is DESCRIBE TABLE FORMATTED
        // `sales`.`orders`; an empty list can mean no connection, a failed query or no named rows.
        List<MetadataQueryResult> datasetMetadata = executeResultQuery(ctx, "DESCRIBE TABLE FORMATTED " + quoteIdentifier(ref.getSchema())+"." + quoteIdentifier(ref.getName())+";");
        for (MetadataQueryResult metadataRow : datasetMetadata) {
            log.entry("hive_metastore_metadata")
                    .with("name", metadataRow.getName())
                    .with("type", metadataRow.getType())
                    .with("comment", metadataRow.getComment())
                    .debug();
        }
        return datasetMetadata;
    }

    public List<ItemRef> getListTables(TracingContext ctx) {
        List<ItemRef> inventoryList = new ArrayList<>();
        // If there is no connection or listing the databases fails before any row is read, this
        // list is empty, the loop does not run and an empty list is returned.
        List<String> databaseList = executeListDatabases(ctx);
        for (String database : databaseList) {
            // USE must run before executeListTables because the current database is connection
            // state. For the same reason, other calls on this client interleaved with this loop
            // would change which database SHOW TABLES reads. A database that USE fails on is
            // skipped, since SHOW TABLES would list the previous one's tables.
            if (executeUpdateQuery(ctx, "USE " + quoteIdentifier(database)+";")) {
                inventoryList.addAll(executeListTables(ctx, database));
            }
        }
        return inventoryList;
    }
}
