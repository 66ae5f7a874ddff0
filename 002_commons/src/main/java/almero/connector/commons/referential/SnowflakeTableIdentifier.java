package almero.connector.commons.referential;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import almero.connector.common.IdentificationProperty;
import almero.connector.common.ItemIdentifier;

/**
 * A Snowflake table is identified by catalog (the database), schema and table; a field of the
 * table adds field_key.
 */
public class SnowflakeTableIdentifier extends ItemIdentifier {

    public static final String CATALOG_KEY = "catalog";

    public static final String SCHEMA_KEY = "schema";

    public static final String TABLE_KEY = "table";

    public static final String FIELD_KEY = "field_key";

    private SnowflakeTableIdentifier(List<IdentificationProperty> properties) {
        super(properties);
    }

    /**
     * Null or empty parts are left out; the others keep the catalog, schema, table order.
     */
    public static SnowflakeTableIdentifier partial(@Nullable String catalog, @Nullable String schema, @Nullable String table) {
        return new SnowflakeTableIdentifier(Stream.of(
                        Map.entry(CATALOG_KEY, Objects.toString(catalog, "")),
                        Map.entry(SCHEMA_KEY, Objects.toString(schema, "")),
                        Map.entry(TABLE_KEY, Objects.toString(table, "")))
                .filter(e -> !e.getValue().isEmpty())
                .map(e -> IdentificationProperty.of(e.getKey(), e.getValue()))
                .collect(Collectors.toList()));
    }

    /**
     * @return this table's properties followed by the field key
     */
    public SnowflakeTableIdentifier fieldAbsoluteIdentifier(@NotNull String fieldKey) {
        return new SnowflakeTableIdentifier(Stream.concat(
                        getIdentificationProperties().stream(),
                        Stream.of(IdentificationProperty.of(FIELD_KEY, fieldKey)))
                .collect(Collectors.toList()));
    }
}
