package almero.connector.commons.db;

import java.util.Locale;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import almero.connector.common.DataSourceIdentifier;
import almero.connector.common.ItemIdentifier;
import almero.connector.common.ItemReference;
import lombok.Getter;

/**
 * Describes a DB engine (how it names things, its default port and schema, its features) and
 * builds the typed identifiers and references of its data sources and tables.
 */
@Getter
public abstract class AbstractDbEngine {

    private final DbEngineNameNorm nameNorm;

    private final int defaultPort;

    private final @Nullable String defaultSchema;

    private final Set<DbEngineFeature> features;

    protected AbstractDbEngine(DbEngineNameNorm nameNorm, int defaultPort, DbEngineFeature... features) {
        this(nameNorm, defaultPort, null, features);
    }

    protected AbstractDbEngine(DbEngineNameNorm nameNorm, int defaultPort, @Nullable String defaultSchema, DbEngineFeature... features) {
        this.nameNorm = nameNorm;
        this.defaultPort = defaultPort;
        this.defaultSchema = defaultSchema;
        this.features = Set.of(features);
    }

    public abstract ItemIdentifier itemIdentifier(String catalog, String schema, String table);

    public abstract DataSourceIdentifier dataSourceIdentifier(String host, String port);

    /**
     * The table's identifier in the data source of the host and port.
     */
    public ItemReference itemReference(String host, String port, String catalog, String schema, String table) {
        return ItemReference.of(itemIdentifier(catalog, schema, table), dataSourceIdentifier(host, port));
    }

    public abstract ItemReference fieldReference(String host, String port, String catalog, String schema, String table, @NotNull String fieldName);

    /**
     * Trims and lower-cases the host, as host names are case-insensitive; null stays null.
     */
    public @Nullable String normalizeHost(@Nullable String host) {
        return host == null ? null : host.trim().toLowerCase(Locale.ROOT);
    }
}
