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
 * Glue Data Catalog dataset identifier keyed by catalog, database and table;
 * fieldAbsoluteIdentifier appends a trailing field_key.
 */
public class AwsGlueDatacatalogDatasetIdentifier extends AwsGlueDatacatalogItemIdentifier {

    public static final String CATALOG_KEY = "catalog";
    public static final String DATABASE_KEY = "database";
    public static final String TABLE_KEY = "table";
    /**
     * This key is not among the keys validate accepts, so any identifier carrying field_key fails
     * validate and is rejected by AwsGlueDatacatalogItemIdentifier.from.
     */
    public static final String FIELD_KEY = "field_key";

    /**
     * List.of throws NullPointerException on a null property.
     */
    private AwsGlueDatacatalogDatasetIdentifier(IdentificationProperty... properties) {
        this(List.of(properties));
    }

    private AwsGlueDatacatalogDatasetIdentifier(List<IdentificationProperty> properties) {
        super(properties);
    }

    /** Converts the {@link ItemIdentifier} into a {@link AwsGlueDatacatalogDatasetIdentifier}. */
    public static AwsGlueDatacatalogDatasetIdentifier from(ItemIdentifier itemIdentifier) throws InvalidScannerArgumentException {
        // AwsGlueDatacatalogDatasetIdentifier does not impose any additional contract on item identifier
        return new AwsGlueDatacatalogDatasetIdentifier(itemIdentifier.getIdentificationProperties());
    }

    /** Validates the {@link ItemIdentifier}. */
    public static boolean validate(ItemIdentifier itemIdentifier) {
        if (itemIdentifier == null) {
            return false;
        }

        // Only exactly the following keys, in this order, are accepted : catalog, database, table
        List<String> keys = itemIdentifier.getIdentificationProperties().stream()
               .map(IdentificationProperty::getKey)
               .collect(Collectors.toList());
        // Order matters: database, catalog, table is rejected, and so is any fourth key.
        List<String> validKeys = List.of(CATALOG_KEY, DATABASE_KEY, TABLE_KEY);

        if (!keys.equals(validKeys)) {
            return false;
        }

        return true;
    }

    /** Creates a {@link AwsGlueDatacatalogDatasetIdentifier} with the given parameters. */
    public static AwsGlueDatacatalogDatasetIdentifier of(
        @NotNull String catalog,
        @NotNull String database,
        @NotNull String table) {
        // Same key order that validate checks, so the result always validates.
        return new AwsGlueDatacatalogDatasetIdentifier(Stream.of(
                Stream.of(IdentificationProperty.of(CATALOG_KEY, catalog)),
                Stream.of(IdentificationProperty.of(DATABASE_KEY, database)),
                Stream.of(IdentificationProperty.of(TABLE_KEY, table)))
        .flatMap(s -> s)
        .toArray(IdentificationProperty[]::new));
    }

    /** Creates a partial {@link AwsGlueDatacatalogDatasetIdentifier} with the given parameters. */
    public static AwsGlueDatacatalogDatasetIdentifier partial(
        @Nullable String catalog,
        @Nullable String database,
        @Nullable String table) {
        // Null and empty values are dropped, so partial("c", null, "") holds only catalog. Such a
        // result may fail validate, and the getters of dropped keys throw.
        return new AwsGlueDatacatalogDatasetIdentifier(Stream.of(
                Stream.of(Map.entry(CATALOG_KEY, Optional.ofNullable(catalog))),
                Stream.of(Map.entry(DATABASE_KEY, Optional.ofNullable(database))),
                Stream.of(Map.entry(TABLE_KEY, Optional.ofNullable(table))))
        .flatMap(s -> s)
        .filter(e -> e.getValue().isPresent() && !e.getValue().get().isEmpty())
        .map(e -> IdentificationProperty.of(e.getKey(), e.getValue().get()))
        .collect(Collectors.toList()));
    }

    /** Gets the catalog name of the DatasetIdentifier. */
    public String getCatalog() {
        // This getter can be called because catalog is uniquely identifying
        return getUniquePropertyValue(CATALOG_KEY).orElseThrow();
    }

    /** Gets the database name of the DatasetIdentifier. */
    public String getDatabase() {
        // This getter can be called because database is uniquely identifying
        return getUniquePropertyValue(DATABASE_KEY).orElseThrow();
    }

    /** Gets the table name of the DatasetIdentifier. */
    public String getTable() {
        // This getter can be called because table is uniquely identifying
        return getUniquePropertyValue(TABLE_KEY).orElseThrow();
    }

    /**
     * Creates a schema field partial identifier with {@code fieldKey} field identification.
     */
    public static ItemIdentifier fieldRelativeIdentifier(@NotNull String fieldKey) {
        // Returns a plain ItemIdentifier holding only field_key. It has no catalog, database or
        // table, so validate rejects it.
        return ItemIdentifier.of(Stream.of(
                Stream.of(IdentificationProperty.of(FIELD_KEY, fieldKey)))
            .flatMap(s -> s)
            .toArray(IdentificationProperty[]::new));
    }

    /**
     * Creates a schema field identifier based on the current dataset identifier and {@code fieldKey} field identification.
     */
    public AwsGlueDatacatalogDatasetIdentifier fieldAbsoluteIdentifier(@NotNull String fieldKey) {
        // Keeps the existing properties and appends field_key, giving for example catalog,
        // database, table, field_key. Calling it on a result that already has field_key appends a
        // second one.
        return new AwsGlueDatacatalogDatasetIdentifier(Stream.concat(
                getIdentificationProperties().stream(),
                Stream.of(Stream.of(IdentificationProperty.of(FIELD_KEY, fieldKey))).flatMap(s -> s))
            .collect(Collectors.toList()));
    }
}
