package almero.connector.commons.referential;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import almero.connector.common.IdentificationProperty;
import almero.connector.common.ItemIdentifier;
import almero.connector.commons.InvalidScannerArgumentException;

/**
 * The Almero qualified name for Hive Tables is built like this<b>:</b>
 * <pre>{@code <catalog>:<database schema>:<table>}</pre>
 * it uses 3 parts: catalog, database schema, table.
 */
public class HiveTableIdentifier extends HiveItemIdentifier {

    /**
     * Identification key of the property "catalog" in this identifier.
     */
    public static final String CATALOG_KEY = "catalog";
    /**
     * Identification key of the property "schema" in this identifier.
     */
    public static final String SCHEMA_KEY = "schema";

    /**
     * Identification key of the property "table" in this table identifier.
     */
    public static final String TABLE_KEY = "table";

    /**
     * Identification key of the property "field_key" in this table identifier.
     */
    public static final String FIELD_KEY = "field_key";

    /**
     * Use {@link #from(ItemIdentifier)} factory method to instantiate.
     */
    private HiveTableIdentifier(IdentificationProperty... properties) {
        // List.of copies the array into an unmodifiable list and throws NullPointerException if
        // any property is null.
        this(List.of(properties));
    }

    /**
     * Use {@link #from(ItemIdentifier)} factory method to instantiate.
     */
    private HiveTableIdentifier(List<IdentificationProperty> properties) {
        super(properties);
    }

    /**
     * Converts itemIdentifier into HiveTableIdentifier
     *
     * @param itemIdentifier See {@link ItemIdentifier}
     * @return See {@link HiveTableIdentifier}
     * @throws InvalidScannerArgumentException if the identifier is not valid
     */
    public static HiveTableIdentifier from(ItemIdentifier itemIdentifier) throws InvalidScannerArgumentException {
        // The properties are kept in the order given. Key names and key order are what validate
        // checks.
        if (!validate(itemIdentifier))
            throw new InvalidScannerArgumentException();
        return new HiveTableIdentifier(itemIdentifier.getIdentificationProperties());
    }

    /**
     * Validate structure of ItemIdentifier against HiveTableIdentifier
     *
     * @param itemIdentifier See {@link ItemIdentifier}
     * @return {@code true} if the itemIdentifier is valid
     */
    public static boolean validate(ItemIdentifier itemIdentifier) {
        if (itemIdentifier == null)
            return false;

        // Keys are compared as an ordered list, so exactly catalog, schema and table must appear
        // in that order. Property values are not checked here.
        final var keys = itemIdentifier.getIdentificationProperties().stream()
                .map(IdentificationProperty::getKey).collect(Collectors.toList());
        final var validKeys = List.of(CATALOG_KEY, SCHEMA_KEY, TABLE_KEY);

        // An identifier from partial with a part skipped has fewer keys and fails this check. So
        // does one from fieldAbsoluteIdentifier, which has field_key as a fourth key.
        if (!keys.equals(validKeys))
            return false;

        return true;
    }

    /**
     * Creates a new table identifier instance.
     *
     * @param catalog the table's catalog name.
     * @param schema  the table's database schema name.
     * @param table   the table name.
     * @return a new table identifier instance.
     */
    public static HiveTableIdentifier of(@NotNull String catalog, @NotNull String schema, @NotNull String table) {
        // Properties are built in the order validate expects: catalog, schema, table.
        return new HiveTableIdentifier(
                Stream.of(Stream.of(IdentificationProperty.of(CATALOG_KEY, catalog)),
                        Stream.of(IdentificationProperty.of(SCHEMA_KEY, schema)),
                        Stream.of(IdentificationProperty.of(TABLE_KEY, table)))
                        .flatMap(s -> s)
                        .toArray(IdentificationProperty[]::new));
    }

    /**
     * Creates a new table identifier instance, skipping null or empty parts.
     *
     * @param catalog the table's catalog name.
     * @param schema  the table's database schema name.
     * @param table   the table name.
     * @return a new table identifier instance.
     */
    public static HiveTableIdentifier partial(@Nullable String catalog, @Nullable String schema, @Nullable String table) {
        // Null and empty parts are dropped, and the parts kept stay in catalog, schema, table
        // order. For example, partial("c", "", "t") gives [catalog=c, table=t], and getSchema on
        // it then throws NoSuchElementException.
        return new HiveTableIdentifier(
                Stream.of(Stream.of(Map.entry(CATALOG_KEY, Optional.ofNullable(catalog))),
                        Stream.of(Map.entry(SCHEMA_KEY, Optional.ofNullable(schema))),
                        Stream.of(Map.entry(TABLE_KEY, Optional.ofNullable(table))))
                        .flatMap(s -> s)
                        .filter(e -> e.getValue().isPresent() && !e.getValue().get().isEmpty())
                        .map(e -> IdentificationProperty.of(e.getKey(), e.getValue().get()))
                        .collect(Collectors.toList()));
    }

    /**
     * Gets the table's catalog.
     *
     * @return the catalog
     * @throws java.util.NoSuchElementException if no value is set
     */
    public String getCatalog() {
        return getUniquePropertyValue(CATALOG_KEY).orElseThrow();
    }

    /**
     * Gets the table's database schema.
     *
     * @return the schema
     * @throws java.util.NoSuchElementException if no value is set.
     */
    public String getSchema() {
        return getUniquePropertyValue(SCHEMA_KEY).orElseThrow();
    }

    /**
     * Gets the table name.
     *
     * @return the table name
     * @throws java.util.NoSuchElementException if no value is set.
     */
    public String getTable() {
        return getUniquePropertyValue(TABLE_KEY).orElseThrow();
    }

    /**
     * Creates an ItemIdentifier for a Field in the context of a dataSource or a Table
     *
     * @param fieldKey Key of the field
     * @return An ItemIdentifier
     */
    public static ItemIdentifier fieldRelativeIdentifier(@NotNull String fieldKey) {
        // This returns a plain ItemIdentifier holding the single property field_key, not a
        // HiveTableIdentifier.
        return ItemIdentifier.of(Stream.of(Stream.of(IdentificationProperty.of(FIELD_KEY, fieldKey)))
                .flatMap(s -> s)
                .toArray(IdentificationProperty[]::new));
    }

    /**
     * Creates an identifier for a Field of this Table
     *
     * @param fieldKey Key of the field
     * @return this table's properties followed by the field key
     */
    public HiveTableIdentifier fieldAbsoluteIdentifier(@NotNull String fieldKey) {
        // A new identifier is built and this one's properties come first. For example, catalog=c,
        // schema=s, table=t with field key f gives four properties, ending in field_key=f.
        return new HiveTableIdentifier(
                Stream.concat(
                        this.getIdentificationProperties().stream(),
                        Stream.of(Stream.of(IdentificationProperty.of(FIELD_KEY, fieldKey)))
                                .flatMap(s -> s))
                        .collect(Collectors.toList()));
    }

}
