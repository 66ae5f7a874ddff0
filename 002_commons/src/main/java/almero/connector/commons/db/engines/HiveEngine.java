/*
 * Provides the single shared Hive engine, which turns raw connection coordinates into Hive table,
 * data-source and field identifiers. Field references resolve the data source from host and port,
 * then build a partial table identifier from catalog, schema and table, and wrap that table's
 * absolute field identifier as an item reference.
 */
package almero.connector.commons.db.engines;

import org.jetbrains.annotations.NotNull;

import almero.connector.commons.db.AbstractDbEngine;
import almero.connector.commons.db.DbEngineFeature;
import almero.connector.commons.db.DbEngineNameNorm;
import almero.connector.commons.referential.HiveDataSourceIdentifier;
import almero.connector.commons.referential.HiveItemReference;
import almero.connector.commons.referential.HiveTableIdentifier;

public class HiveEngine extends AbstractDbEngine {
    public static final HiveEngine INSTANCE = new HiveEngine();

    private HiveEngine() {
        // Passes the SENSITIVE naming norm, 10000 and the NO_DB feature to the base engine; unlike
        // the Snowflake engine, no default schema is given.
        super(DbEngineNameNorm.SENSITIVE, 10000, DbEngineFeature.NO_DB);
    }

    @Override
    public HiveTableIdentifier itemIdentifier(String catalog, String schema, String table) {
        return HiveTableIdentifier.partial(catalog, schema, table);
    }

    @Override
    public HiveDataSourceIdentifier dataSourceIdentifier(String host, String port) {
        return HiveDataSourceIdentifier.of(host, port);
    }

    @Override
    public HiveItemReference fieldReference(String host, String port, String catalog, String schema, String table, @NotNull String fieldName) {
        // Host and port are used only for the data source; the table coordinates only for the
        // field identifier.
        return dataSourceIdentifier(host, port).toItemReference(itemIdentifier(catalog, schema, table).fieldAbsoluteIdentifier(fieldName));
    }
}
