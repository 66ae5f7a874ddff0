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
import almero.connector.common.LabelIdentifier;
import almero.connector.commons.InvalidScannerArgumentException;

/**
 * The Almero qualified name for Qlik Cloud Application Data Model Table use the unique id of the application and table name of this identifier is built like this<b>:</b>
 * <pre>{@code <qlik cloud application id> : <application data model table name>}</pre>
 */
public class QlikCloudApplicationDataModelTableIdentifier extends QlikCloudItemIdentifier {

    /**
     * Identification key of the property "application_id" in this identifier.
     */
    public static final String APPLICATION_ID_KEY = "application_id";

    /**
     * Identification key of the property "table_name" in this table identifier.
     */
    public static final String TABLE_NAME_KEY = "table_name";

    /**
     * Identification key of the property "field_key" in this table identifier.
     */
    public static final String FIELD_KEY = "field_key";

    /**
     * Label identification key of the property "type" in this data source identifier.
     */
    public static final String LABEL_TYPE_KEY = "type";

    /**
     * Label identification value of the property "type" for application data model table in this data source identifier.
     */
    public static final String LABEL_TYPE_VALUE = "table";

    /**
     * Label identification key of the property "application_name" for application data model table in this data source identifier.
     */
    public static final String LABEL_APPLICATION_NAME_KEY = "application_name";

    /**
     * Label identification key of the property "table_name" for application data model table in this data source identifier.
     */
    public static final String LABEL_TABLE_NAME_KEY = "table_name";

    /**
     * Use {@link #from(ItemIdentifier)} factory method to instantiate.
     */
    private QlikCloudApplicationDataModelTableIdentifier(IdentificationProperty... properties) {
        // List.of copies the array into an unmodifiable list and throws NullPointerException if
        // any property is null.
        this(List.of(properties));
    }

    /**
     * Use {@link #from(ItemIdentifier)} factory method to instantiate.
     */
    private QlikCloudApplicationDataModelTableIdentifier(List<IdentificationProperty> properties) {
        super(properties);
    }

    /**
     * Converts itemIdentifier into QlikCloudApplicationDataModelTableIdentifier
     *
     * @param itemIdentifier See {@link ItemIdentifier}
     * @return See {@link QlikCloudApplicationDataModelTableIdentifier}
     * @throws InvalidScannerArgumentException if the identifier is not valid
     */
    public static QlikCloudApplicationDataModelTableIdentifier from(ItemIdentifier itemIdentifier) throws InvalidScannerArgumentException {
        // The properties are kept in the order given. Key names and key order are what validate
        // checks.
        if (!validate(itemIdentifier))
            throw new InvalidScannerArgumentException();
        return new QlikCloudApplicationDataModelTableIdentifier(itemIdentifier.getIdentificationProperties());
    }

    /**
     * Validate structure of ItemIdentifier against QlikCloudApplicationDataModelTableIdentifier
     *
     * @param itemIdentifier See {@link ItemIdentifier}
     * @return {@code true} if the itemIdentifier is valid
     */
    public static boolean validate(ItemIdentifier itemIdentifier) {
        if (itemIdentifier == null)
            return false;

        // Keys are compared as an ordered list, so exactly application_id followed by table_name
        // passes. A reordered, repeated or extra key fails.
        final var keys = itemIdentifier.getIdentificationProperties().stream()
            .map(IdentificationProperty::getKey).collect(Collectors.toList());
        final var validKeys = List.of(APPLICATION_ID_KEY, TABLE_NAME_KEY);

        // An identifier from partial with a part skipped, or from fieldAbsoluteIdentifier with
        // field_key appended, has a different key list and fails this check.
        if (!keys.equals(validKeys))
            return false;

        return true;
    }

    /**
     * Creates a new QlikCloudApplicationDataModelTableIdentifier instance.
     *
     * @param applicationId   the unique id of the application.
     * @param tableName       the data model table name.
     * @return a new QlikCloudApplicationDataModelTableIdentifier instance.
     */
    public static QlikCloudApplicationDataModelTableIdentifier of(@NotNull String applicationId, @NotNull String tableName) {
        // Properties are built in the order validate expects: application_id, then table_name.
        return new QlikCloudApplicationDataModelTableIdentifier(
            Stream.of(Stream.of(IdentificationProperty.of(APPLICATION_ID_KEY, applicationId)),
                    Stream.of(IdentificationProperty.of(TABLE_NAME_KEY, tableName)))
                .flatMap(s -> s)
                .toArray(IdentificationProperty[]::new));
    }

    /**
     * Creates a new table identifier instance, skipping null or empty parts.
     *
     * @param applicationId   the unique id of the application.
     * @param tableName       the data model table name.
     * @return a new table identifier instance.
     */
    public static QlikCloudApplicationDataModelTableIdentifier partial(@Nullable String applicationId, @Nullable String tableName) {
        // Null and empty parts are dropped, and the parts kept stay in order. For example,
        // partial(null, "orders") gives [table_name=orders], and getApplicationId on it then
        // throws NoSuchElementException.
        return new QlikCloudApplicationDataModelTableIdentifier(
            Stream.of(Stream.of(Map.entry(APPLICATION_ID_KEY, Optional.ofNullable(applicationId))),
                    Stream.of(Map.entry(TABLE_NAME_KEY, Optional.ofNullable(tableName))))
                .flatMap(s -> s)
                .filter(e -> e.getValue().isPresent() && !e.getValue().get().isEmpty())
                .map(e -> IdentificationProperty.of(e.getKey(), e.getValue().get()))
                .collect(Collectors.toList()));
    }

    /**
     * Gets the unique ID of the application that contains this data model table.
     *
     * @return the ID.
     * @throws java.util.NoSuchElementException if no values is set.
     */
    public String getApplicationId() {
        return getUniquePropertyValue(APPLICATION_ID_KEY).orElseThrow();
    }

    /**
     * Gets the data model table name.
     *
     * @return the table name.
     * @throws java.util.NoSuchElementException if no values is set.
     */
    public String getTableName() {
        return getUniquePropertyValue(TABLE_NAME_KEY).orElseThrow();
    }

    /**
     * Creates a LabelIdentifier for the Table
     *
     * @param applicationName the application name.
     * @param tableName       the data model table name.
     * @return a new label identifier instance.
     */
    public static LabelIdentifier applicationDataModelTableLabel(@NotNull String applicationName, @NotNull String tableName) {
        // The label uses the application name rather than its id. Its properties are always
        // type=table, application_name and table_name, in that order.
        return LabelIdentifier.of(Stream.of(Stream.of(IdentificationProperty.of(LABEL_TYPE_KEY, LABEL_TYPE_VALUE)),
                Stream.of(IdentificationProperty.of(LABEL_APPLICATION_NAME_KEY, applicationName)),
                Stream.of(IdentificationProperty.of(LABEL_TABLE_NAME_KEY, tableName)))
            .flatMap(s -> s)
            .toArray(IdentificationProperty[]::new));
    }

    /**
     * Creates an ItemIdentifier for a Field in the context of a dataSource or a Table
     *
     * @param fieldKey Key of the field
     * @return An ItemIdentifier
     */
    public static ItemIdentifier fieldRelativeIdentifier(@NotNull String fieldKey) {
        // This returns a plain ItemIdentifier holding the single property field_key, not a table
        // identifier.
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
    public QlikCloudApplicationDataModelTableIdentifier fieldAbsoluteIdentifier(@NotNull String fieldKey) {
        // A new identifier is built and this one's properties come first. For example,
        // application_id=a, table_name=t with field key f gives three properties, ending in
        // field_key=f.
        return new QlikCloudApplicationDataModelTableIdentifier(
            Stream.concat(
                    this.getIdentificationProperties().stream(),
                    Stream.of(Stream.of(IdentificationProperty.of(FIELD_KEY, fieldKey)))
                        .flatMap(s -> s))
                .collect(Collectors.toList()));
    }

}
