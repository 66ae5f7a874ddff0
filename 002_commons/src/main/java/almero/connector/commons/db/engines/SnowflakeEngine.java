/*
 * Provides the single shared Snowflake engine, which identifies a data source by account instead
 * of host and port. The account id is extracted from the host and uppercased, then combined with a
 * partial table identifier to form table and field references. Host normalization appends the
 * Snowflake domain when it is missing.
 */
package almero.connector.commons.db.engines;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import almero.connector.common.ItemReference;
import almero.connector.commons.datasource.SnowflakeUtils;
import almero.connector.commons.db.AbstractDbEngine;
import almero.connector.commons.db.DbEngineFeature;
import almero.connector.commons.db.DbEngineNameNorm;
import almero.connector.commons.referential.SnowflakeDataSourceIdentifier;
import almero.connector.commons.referential.SnowflakeTableIdentifier;

public class SnowflakeEngine extends AbstractDbEngine {
    /**
     * Suffix that normalizeHost appends to hosts not already ending with it.
     */
    private static final String SNOWFLAKE_DOMAIN = ".snowflakecomputing.com";
    public static final SnowflakeEngine INSTANCE = new SnowflakeEngine();

    private SnowflakeEngine() {
        // Uppercase naming norm, 443, default schema "PUBLIC", plus optional multi-database,
        // fixed-port and default-schema features.
        super(
            DbEngineNameNorm.UPPERCASE,
            443,
            "PUBLIC",
            DbEngineFeature.OPTIONAL_MULTI_DB,
            DbEngineFeature.FIXED_PORT,
            DbEngineFeature.DEFAULT_SCHEMA
        );
    }

    @Override
    public SnowflakeTableIdentifier itemIdentifier(String catalog, String schema, String table) {
        return SnowflakeTableIdentifier.partial(catalog, schema, table);
    }

    @Override
    public SnowflakeDataSourceIdentifier dataSourceIdentifier(String host, String port) {
        // The port argument is ignored. The root locale keeps uppercasing independent of the JVM
        // default locale, so the dotted lowercase i is not mapped as in Turkish.
        return SnowflakeDataSourceIdentifier.of(SnowflakeUtils.extractAccountIdFromHost(host).toUpperCase(Locale.ROOT));
    }

    @Override
    public ItemReference itemReference(String host, String port, String catalog, String schema, String table) {
        // Both references go through the account-based data source, so the port never affects
        // them.
        return dataSourceIdentifier(host, port).toItemReference(itemIdentifier(catalog, schema, table));
    }

    @Override
    public ItemReference fieldReference(String host, String port, String catalog, String schema, String table, @NotNull String fieldName) {
        return dataSourceIdentifier(host, port).toItemReference(itemIdentifier(catalog, schema, table).fieldAbsoluteIdentifier(fieldName));
    }

    @Override
    public @Nullable String normalizeHost(@Nullable String host) {
        // Base normalization runs first; a null host passes through and stays null.
        host = super.normalizeHost(host);
        // Example: "myacct" becomes "myacct.snowflakecomputing.com", while a host already ending
        // with the domain is kept as is.
        if (host != null && !host.endsWith(SNOWFLAKE_DOMAIN)) {
            host = host + SNOWFLAKE_DOMAIN;
        }
        return host;
    }
}
