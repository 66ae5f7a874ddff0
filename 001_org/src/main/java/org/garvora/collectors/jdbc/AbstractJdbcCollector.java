/*
 * Catalogs one database over JDBC for a subclass that supplies the default port, the JDBC URL and
 * a view-definition query. collectDetail stores the configuration, IRI mint, asset, connection and
 * metadata in fields that the private catalog methods read, so those methods work only inside its
 * try block. The walk goes through the database, its schemas, their tables and views, then the
 * columns with their keys, statistics and samples, and ends with the catalogBesideMetadata hook. A
 * SQLException escaping the walk ends the run, while a failed lineage parse, statistic or sample
 * becomes only a warning.
 */
package org.garvora.collectors.jdbc;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.extern.slf4j.Slf4j;

import net.sf.jsqlparser.JSQLParserException;
import net.sf.jsqlparser.util.TablesNamesFinder;

import org.apache.jena.rdf.model.Resource;
import org.garvora.AbstractCoreKosCollector;
import org.garvora.CatalogIriMint;
import org.garvora.CollectorException;
import org.garvora.KosCollectorsTerms.CollectorExecutionMessageTypeEnum;
import org.garvora.kos.Column;
import org.garvora.kos.Database;
import org.garvora.kos.DatabaseColumnImpl;
import org.garvora.kos.DatabaseImpl;
import org.garvora.kos.DatabaseSchema;
import org.garvora.kos.DatabaseSchemaImpl;
import org.garvora.kos.DatabaseTableImpl;
import org.garvora.kos.DatabaseView;
import org.garvora.kos.DatabaseViewImpl;
import org.garvora.kos.Table;

/**
 * Catalogs a database over JDBC, through its DatabaseMetaData: the database, its schemas, their
 * tables and views with the view's SQL, the columns with their keys, and, when asked, each
 * column's statistics and a sample of string values; unless disabled, each view's lineage to the
 * tables its SQL reads. A dry run only connects.
 */
@Slf4j
public abstract class AbstractJdbcCollector<C extends JdbcConfig> extends AbstractCoreKosCollector<C> {

    /**
     * JDBC type codes of the columns whose values may be sampled. Columns of any other type are
     * never sampled.
     */
    private static final Set<Integer> STRING_TYPES = Set.of(Types.CHAR, Types.VARCHAR, Types.LONGVARCHAR,
            Types.NCHAR, Types.NVARCHAR, Types.LONGNVARCHAR);

    /** One part of a dotted SQL name: quoted, or not. */
    protected static final Pattern NAME_PART = Pattern.compile("\"([^\"]*)\"|([^.]+)");

    /**
     * Opens the connection from the URL and properties in collectDetail, which then closes it.
     */
    private final ConnectionFactory connectionFactory;

    // the run's state
    private C config;
    /**
     * These fields are reset at the start of each collectDetail and are read by the private
     * methods instead of parameters. Two collections running at once on one instance would share
     * them.
     */
    private CatalogIriMint mint;
    private DatabaseAsset asset;
    /**
     * Closed by the try-with-resources in collectDetail. The field still refers to it afterwards,
     * so it is usable only during that call.
     */
    private Connection connection;
    private DatabaseMetaData metaData;

    protected AbstractJdbcCollector(ConnectionFactory connectionFactory) {
        this.connectionFactory = connectionFactory;
    }

    /**
     * The port of the database's server when none is given.
     */
    protected abstract int getDefaultPort();

    /**
     * Gets the resolved port, which is the configured one or else getDefaultPort.
     */
    protected abstract String makeJdbcUrl(C config, int port);

    /**
     * A query of the SQL that defines a view; its parameters are the view's schema and name.
     */
    protected abstract String getViewDefinitionQuery();

    /**
     * Whether a schema belongs to the database system rather than to its users.
     */
    protected boolean isSystemSchema(String schema) {
        // A schema named INFORMATION_SCHEMA in any letter case counts as a system schema.
        // Subclasses can override this to add others.
        return "INFORMATION_SCHEMA".equalsIgnoreCase(schema);
    }

    /**
     * The JDBC properties of the configuration, with its user and password.
     */
    protected Properties makeConnectionProperties(C config) {
        Properties properties = new Properties();
        // The configured properties go in first, so a set user or password replaces any user or
        // password key among them.
        if (config.getJdbcProperties() != null) {
            properties.putAll(config.getJdbcProperties());
        }
        if (config.getUser() != null) {
            properties.setProperty("user", config.getUser());
        }
        if (config.getPassword() != null) {
            properties.setProperty("password", config.getPassword());
        }
        return properties;
    }

    /**
     * Catalogs what the database holds beside its JDBC metadata, on the same connection, once the
     * schemas are cataloged. The base catalogs nothing more.
     */
    protected void catalogBesideMetadata(Connection connection, C config, DatabaseAsset asset,
                                         CatalogIriMint catalogIriMint, List<String> schemas) {
    }

    @Override
    protected void collectDetail(C config, CatalogIriMint catalogIriMint) {
        // The port is resolved once and passed to both the URL and DatabaseAsset.of.
        int port = config.getPort() != null ? config.getPort() : getDefaultPort();
        String url = makeJdbcUrl(config, port);
        // These must be set before any catalog method runs, because those methods read the fields.
        this.config = config;
        this.mint = catalogIriMint;
        this.asset = DatabaseAsset.of(config, port);
        log.info(logMessageHandler.handleCollectorStatusMessage("Connecting to " + url));
        try (Connection connection = connectionFactory.getConnection(url, makeConnectionProperties(config))) {
            this.connection = connection;
            this.metaData = connection.getMetaData();
            if (config.isDryRun()) {
                log.info(logMessageHandler.handleCollectorStatusMessage("Connected to " + metaData.getDatabaseProductName()
                        + " " + metaData.getDatabaseProductVersion() + "; a dry run catalogs nothing"));
            } else if (config.getExcludedDatabaseRegexes() != null
                    && config.getExcludedDatabaseRegexes().stream().anyMatch(config.getDatabase()::matches)) {
                // Reached when one excluded regex matches the whole database name under
                // String.matches. For example, test_.* excludes test_sales but not my_test_sales.
                log.info(logMessageHandler.handleCollectorStatusMessage("Database " + config.getDatabase()
                        + " matches an excluded pattern and is not cataloged"));
            } else {
                catalogDatabase();
            }
        } catch (SQLException e) {
            throw new CollectorException("Unable to catalog the database at " + url + ": " + e.getMessage(), e);
        }
    }

    private void catalogDatabase() throws SQLException {
        Database database = new DatabaseImpl(catalogModel, coin("database").getURI());
        database.title(config.getDatabase());
        database.addToCatalog(getCatalogResource()).emit();
        List<String> schemas = new ArrayList<>();
        // Without catalogAllSchemas, only one schema is kept: the configured one, else the
        // connection's current schema. The match is exact and case-sensitive.
        String wanted = config.getSchema() != null ? config.getSchema() : connection.getSchema();
        try (ResultSet rs = metaData.getSchemas()) {
            while (rs.next()) {
                String schema = rs.getString("TABLE_SCHEM");
                // With catalogAllSchemas, every schema is kept except system ones, and those too
                // are kept when includeInformationSchema is set.
                if (config.isCatalogAllSchemas() ? config.isIncludeInformationSchema() || !isSystemSchema(schema)
                        : schema.equals(wanted)) {
                    schemas.add(schema);
                }
            }
        }
        // An empty list is reported as a configuration warning but the run goes on, and the hook
        // still runs with no schemas.
        if (schemas.isEmpty()) {
            reportWarning(CollectorExecutionMessageTypeEnum.Configuration, "No schema to catalog in database "
                    + config.getDatabase() + (config.isCatalogAllSchemas() ? "" : ": schema " + wanted + " not found"), null);
        }
        for (String schema : schemas) {
            catalogSchema(database, schema);
        }
        // The hook gets the same open connection and the schemas actually cataloged, after all of
        // them have been emitted.
        catalogBesideMetadata(connection, config, asset, mint, schemas);
    }

    private void catalogSchema(Database database, String schemaName) throws SQLException {
        log.info(logMessageHandler.handleCollectorStatusMessage("Cataloging schema " + schemaName));
        DatabaseSchema schema = new DatabaseSchemaImpl(catalogModel, coin("schema", schemaName).getURI());
        schema.title(schemaName);
        schema.isPartOf(database).addToCatalog(getCatalogResource()).emit();
        // Rows are collected first, so this result set is closed before each table opens its own
        // metadata result sets and statements.
        List<String[]> tables = new ArrayList<>();
        // pattern escapes the schema name, so an underscore or percent sign in it matches only
        // itself.
        try (ResultSet rs = metaData.getTables(null, pattern(metaData, schemaName), "%", null)) {
            while (rs.next()) {
                tables.add(new String[] {rs.getString("TABLE_NAME"), rs.getString("TABLE_TYPE"), rs.getString("REMARKS")});
            }
        }
        for (String[] table : tables) {
            // Only the table types VIEW, TABLE and BASE TABLE are cataloged; any other type the
            // driver reports is skipped.
            if ("VIEW".equals(table[1]) || "TABLE".equals(table[1]) || "BASE TABLE".equals(table[1])) {
                catalogTable(schema, schemaName, table[0], "VIEW".equals(table[1]), table[2]);
            }
        }
    }

    private void catalogTable(DatabaseSchema schema, String schemaName, String name, boolean isView, String remarks)
            throws SQLException {
        String iri = coin("table", schemaName, name).getURI();
        Table table = isView ? new DatabaseViewImpl(catalogModel, iri) : new DatabaseTableImpl(catalogModel, iri);
        table.title(name);
        table.isPartOf(schema).description(remarks);
        if (isView) {
            String sql;
            // The query's first parameter is the schema and its second the view's name. Only the
            // first column of the first row is read, and no row leaves the definition null.
            try (PreparedStatement statement = connection.prepareStatement(getViewDefinitionQuery())) {
                statement.setString(1, schemaName);
                statement.setString(2, name);
                try (ResultSet rs = statement.executeQuery()) {
                    sql = rs.next() ? rs.getString(1) : null;
                }
            }
            ((DatabaseView) table).definitionSql(sql);
            // Lineage needs the SQL, so a view with no definition found gets none, as does every
            // view when lineage is disabled.
            if (sql != null && !config.isDisableLineage()) {
                catalogLineage(table, schemaName, name, sql);
            }
        }
        catalogColumns(table, schemaName, name);
        table.addToCatalog(getCatalogResource()).emit();
    }

    /**
     * Links the view to each table its SQL reads that the database holds; an unqualified name is
     * in the view's schema.
     */
    private void catalogLineage(Table view, String schemaName, String viewName, String sql) throws SQLException {
        Set<String> names;
        try {
            // JSqlParser lists the names of the tables that the SQL reads. A parse failure becomes
            // a warning that leaves only this view without lineage.
            names = TablesNamesFinder.findTables(sql);
        } catch (JSQLParserException e) {
            reportWarning(CollectorExecutionMessageTypeEnum.Other, "Unable to read the tables that view "
                    + schemaName + "." + viewName + " reads: " + e.getMessage(), e);
            return;
        }
        for (String name : names) {
            List<String> parts = new ArrayList<>();
            Matcher matcher = NAME_PART.matcher(name);
            // Each part is kept with its case if quoted; otherwise it takes the case the database
            // stores identifiers in. For example, where identifiers are stored upper case,
            // sales."Orders" gives SALES and Orders.
            while (matcher.find()) {
                parts.add(matcher.group(1) != null ? matcher.group(1)
                        : metaData.storesUpperCaseIdentifiers() ? matcher.group(2).toUpperCase()
                        : metaData.storesLowerCaseIdentifiers() ? matcher.group(2).toLowerCase() : matcher.group(2));
            }
            // The part before the last is the schema, so a catalog part in front of a three-part
            // name is ignored, and a one-part name uses the view's schema.
            String tableSchema = parts.size() > 1 ? parts.get(parts.size() - 2) : schemaName;
            String tableName = parts.get(parts.size() - 1);
            try (ResultSet rs = metaData.getTables(null, pattern(metaData, tableSchema), pattern(metaData, tableName), null)) {
                // A link is made only when the metadata finds such a table, so a name the database
                // does not hold adds no link.
                if (rs.next()) {
                    view.derivedFrom(coin("table", tableSchema, tableName));
                }
            }
        }
    }

    private void catalogColumns(Table table, String schemaName, String tableName) throws SQLException {
        // Linked maps keep the order in which getColumns returns the columns, so statistics and
        // samples follow that order. The name keys let the key lookups below find each column.
        Map<String, Column> columns = new LinkedHashMap<>();
        Map<String, Integer> types = new LinkedHashMap<>();
        try (ResultSet rs = metaData.getColumns(null, pattern(metaData, schemaName), pattern(metaData, tableName), "%")) {
            while (rs.next()) {
                String name = rs.getString("COLUMN_NAME");
                Column column = new DatabaseColumnImpl(catalogModel, coin("column", schemaName, tableName, name).getURI());
                column.title(name);
                int size = rs.getInt("COLUMN_SIZE");
                column.isPartOf(table)
                        .dataType(rs.getString("TYPE_NAME"))
                        .columnSize(rs.wasNull() ? null : size)
                        .isNullable("YES".equals(rs.getString("IS_NULLABLE")) ? Boolean.TRUE
                                : "NO".equals(rs.getString("IS_NULLABLE")) ? Boolean.FALSE : null)
                        .defaultValue(rs.getString("COLUMN_DEF"))
                        .description(rs.getString("REMARKS"))
                        .ordinalPosition(rs.getInt("ORDINAL_POSITION"));
                columns.put(name, column);
                // The JDBC type code is kept to decide later which columns are sampled as strings.
                types.put(name, rs.getInt("DATA_TYPE"));
            }
        }
        // Keys are looked up by the exact schema and table names rather than a pattern, and they
        // mark columns already read above.
        try (ResultSet rs = metaData.getPrimaryKeys(null, schemaName, tableName)) {
            while (rs.next()) {
                columns.get(rs.getString("COLUMN_NAME")).isPrimaryKey(true);
            }
        }
        try (ResultSet rs = metaData.getImportedKeys(null, schemaName, tableName)) {
            while (rs.next()) {
                // Each foreign-key column points to the IRI coined from the referenced schema,
                // table and column, whether or not that table is cataloged in this run.
                columns.get(rs.getString("FKCOLUMN_NAME")).references(coin("column", rs.getString("PKTABLE_SCHEM"),
                        rs.getString("PKTABLE_NAME"), rs.getString("PKCOLUMN_NAME")));
            }
        }
        // Identifiers are quoted for the generated queries. For example, with the quote string "
        // the schema sales and table Orders give "sales"."Orders".
        String from = quote(schemaName) + "." + quote(tableName);
        for (Map.Entry<String, Column> entry : columns.entrySet()) {
            // Statistics and samples each send their own query per column when enabled.
            if (config.isEnableColumnStatistics()) {
                catalogStatistics(entry.getValue(), quote(entry.getKey()), from);
            }
            if (config.isSampleStringValues() && STRING_TYPES.contains(types.get(entry.getKey()))) {
                catalogSample(entry.getValue(), quote(entry.getKey()), from);
            }
        }
    }

    /**
     * One query gives the row count, non-null count, distinct count, minimum and maximum. Nulls
     * are the rows minus the non-null count, so 100 rows with 92 non-null give 8.
     */
    private void catalogStatistics(Column column, String name, String from) {
        try (Statement statement = connection.createStatement();
             ResultSet rs = statement.executeQuery("SELECT COUNT(*), COUNT(" + name + "), COUNT(DISTINCT " + name
                     + "), MIN(" + name + "), MAX(" + name + ") FROM " + from)) {
            rs.next();
            long rows = rs.getLong(1);
            column.rowCount(rows)
                    .nullCount(rows - rs.getLong(2))
                    .distinctCount(rs.getLong(3))
                    .minValue(rs.getString(4))
                    .maxValue(rs.getString(5));
        } catch (SQLException e) {
            reportWarning(CollectorExecutionMessageTypeEnum.Other, "Unable to compute the statistics of column "
                    + name + " of " + from + ": " + e.getMessage(), e);
        }
    }

    private void catalogSample(Column column, String name, String from) {
        try (Statement statement = connection.createStatement()) {
            // setMaxRows caps the number of distinct values at the target sample size. Which
            // values come back is up to the database, since the query has no ORDER BY.
            statement.setMaxRows(config.getTargetSampleSize());
            try (ResultSet rs = statement.executeQuery("SELECT DISTINCT " + name + " FROM " + from
                    + " WHERE " + name + " IS NOT NULL")) {
                while (rs.next()) {
                    column.sampleValue(rs.getString(1));
                }
            }
        } catch (SQLException e) {
            reportWarning(CollectorExecutionMessageTypeEnum.Other, "Unable to sample the values of column "
                    + name + " of " + from + ": " + e.getMessage(), e);
        }
    }

    /**
     * IRIs come from the mint for the kind and the asset's keys for the names, so lineage and
     * foreign keys can coin the IRI of a table or column without cataloging it first.
     */
    private Resource coin(String kind, String... names) {
        return mint.coinResourceIri(kind, asset.iriKeys(names));
    }

    /**
     * A metadata search pattern that matches the name alone.
     */
    public static String pattern(DatabaseMetaData metaData, String name) throws SQLException {
        // The escape string itself is escaped first, so the escapes added for underscore and
        // percent are not doubled. For example, with a backslash escape, my_table becomes my,
        // backslash, _table.
        String escape = metaData.getSearchStringEscape();
        return name.replace(escape, escape + escape).replace("_", escape + "_").replace("%", escape + "%");
    }

    private String quote(String identifier) throws SQLException {
        // Doubling an embedded quote keeps it part of the name; with the quote string ", a"b
        // becomes "a""b".
        String quote = metaData.getIdentifierQuoteString();
        return quote + identifier.replace(quote, quote + quote) + quote;
    }
}
