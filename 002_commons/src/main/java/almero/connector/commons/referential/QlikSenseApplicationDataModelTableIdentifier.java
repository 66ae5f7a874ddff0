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
 * Identifier for a Qlik Sense data model table: application_id, then table_name, in that order.
 */
public class QlikSenseApplicationDataModelTableIdentifier extends QlikSenseItemIdentifier {


    public static final String APPLICATION_ID_KEY = "application_id";

    public static final String TABLE_NAME_KEY = "table_name";

    public static final String FIELD_KEY = "field_key";

    public static final String LABEL_TYPE_KEY = "type";
    public static final String LABEL_TYPE_VALUE = "table";
    public static final String LABEL_APPLICATION_NAME_KEY = "application_name";
    public static final String LABEL_TABLE_NAME_KEY = "table_name";

    private QlikSenseApplicationDataModelTableIdentifier(final IdentificationProperty... properties) {
        this(List.of(properties));
    }

    private QlikSenseApplicationDataModelTableIdentifier(final List<IdentificationProperty> properties) {
        super(properties);
    }

    /**
     * Copies the properties without checking their keys. QlikSenseItemIdentifier.from() runs
     * validate() before calling this; other callers should do the same, or the getters may throw.
     */
    public static QlikSenseApplicationDataModelTableIdentifier from(final ItemIdentifier itemIdentifier) throws InvalidScannerArgumentException {
        return new QlikSenseApplicationDataModelTableIdentifier(itemIdentifier.getIdentificationProperties());
    }

    /**
     * Order matters: [table_name, application_id] fails, as do missing, extra or repeated keys.
     * Values are not checked, so an empty table name passes.
     */
    public static boolean validate(final ItemIdentifier itemIdentifier) {
        if (itemIdentifier == null) {
            return false;
        }

        final var keys = itemIdentifier.getIdentificationProperties().stream()
                .map(IdentificationProperty::getKey).collect(Collectors.toList());
        // Shares application_id with the sheet identifier. Only the second key tells the two apart
        // in QlikSenseItemIdentifier.from().
        final var validKeys = List.of(APPLICATION_ID_KEY, TABLE_NAME_KEY);
        if (!keys.equals(validKeys)) {
            return false;
        }

        return true;
    }

    /**
     * Creates a fully qualified identifier
     * <pre>
     * <b>Properties:</b>
     *   applicationId
     *   tableName
     * </pre>
     *
     * @param applicationId Application Id
     * @param tableName     Table name
     * @return A fully qualified {@link QlikSenseApplicationDataModelTableIdentifier}
     */
    public static QlikSenseApplicationDataModelTableIdentifier of(@NotNull final String applicationId, @NotNull final String tableName) {
        // Properties are built in validKeys order so the result passes validate().
        return new QlikSenseApplicationDataModelTableIdentifier(Stream.of(
                Stream.of(IdentificationProperty.of(APPLICATION_ID_KEY, applicationId)),
                Stream.of(IdentificationProperty.of(TABLE_NAME_KEY, tableName))
        ).flatMap(s -> s).toArray(IdentificationProperty[]::new));
    }

    /**
     * Creates a partially qualified identifier
     * <pre>
     * <b>Properties:</b>
     *   applicationId
     *   tableName
     * </pre>
     *
     * @param applicationId Application Id
     * @param tableName     Table Name
     * @return A partially qualified {@link QlikSenseApplicationDataModelTableIdentifier}
     */
    @SuppressWarnings("unused")
    public static QlikSenseApplicationDataModelTableIdentifier partial(@Nullable final String applicationId, @Nullable final String tableName) {
        // Null or empty values are dropped and the rest keep their order. For example,
        // partial(null, "orders") gives only table_name=orders, which validate() rejects.
        return new QlikSenseApplicationDataModelTableIdentifier(Stream.of(
                Stream.of(Map.entry(APPLICATION_ID_KEY, Optional.ofNullable(applicationId))),
                Stream.of(Map.entry(TABLE_NAME_KEY, Optional.ofNullable(tableName)))
        ).flatMap(s -> s).filter(e -> e.getValue().isPresent() && !e.getValue().get().isEmpty()).map(e -> IdentificationProperty.of(e.getKey(), e.getValue().get())).collect(Collectors.toList()));
    }

    /**
     * Throws NoSuchElementException when application_id is absent, as on a partial identifier.
     */
    public String getApplicationId() {
        return getUniquePropertyValue(APPLICATION_ID_KEY).orElseThrow();
    }

    /**
     * Throws NoSuchElementException when partial() dropped table_name.
     */
    public String getTableName() {
        return getUniquePropertyValue(TABLE_NAME_KEY).orElseThrow();
    }

    /**
     * Creates a {@link LabelIdentifier} for relative label of type 'table'.
     * <pre>
     * <b>Properties:</b>
     *   application name
     *   table name
     * </pre>
     *
     * @param applicationName application name
     * @param tableName table name
     * @return A fully qualified {@link LabelIdentifier}
     */
    @SuppressWarnings("unused")
    public static LabelIdentifier applicationDataModelTableLabel(@NotNull final String applicationName,
                                                                 @NotNull final String tableName) {
        // Label keys are type=table, application_name and table_name, in that order.
        // LABEL_TABLE_NAME_KEY has the same text as TABLE_NAME_KEY.
        return LabelIdentifier.of(Stream.of(
                Stream.of(IdentificationProperty.of(LABEL_TYPE_KEY, LABEL_TYPE_VALUE)),
                Stream.of(IdentificationProperty.of(LABEL_APPLICATION_NAME_KEY, applicationName)),
                Stream.of(IdentificationProperty.of(LABEL_TABLE_NAME_KEY, tableName))
        ).flatMap(s -> s).toArray(IdentificationProperty[]::new));
    }

    /**
     * Returns an identifier relative to this item.
     * Note that when generating a relative identifier, there is no specific identifier validation or any check SHOULD be performed.
     * <pre>
     * <b>Properties:</b>
     *   Field key
     * </pre>
     *
     * @param fieldKey Field key
     * @return {@link ItemIdentifier} relative to this item.
     */
    @SuppressWarnings("unused")
    public static ItemIdentifier fieldRelativeIdentifier(@NotNull final String fieldKey) {
        // Holds only field_key, with no application or table, so it names a field only relative to
        // a table.
        return ItemIdentifier.of(Stream.of(
                Stream.of(IdentificationProperty.of(FIELD_KEY, fieldKey))
        ).flatMap(s -> s).toArray(IdentificationProperty[]::new));
    }

    /**
     * This function will generate an absolute identifier
     *
     * @param fieldKey Field key
     * @return fully qualified {@link QlikSenseApplicationDataModelTableIdentifier}
     */
    @SuppressWarnings("unused")
    public QlikSenseApplicationDataModelTableIdentifier fieldAbsoluteIdentifier(@NotNull final String fieldKey) {
        // Appends field_key after this identifier's properties, giving application_id, table_name,
        // field_key.
        return new QlikSenseApplicationDataModelTableIdentifier(Stream.concat(getIdentificationProperties().stream(), Stream.of(
                Stream.of(IdentificationProperty.of(FIELD_KEY, fieldKey))
        ).flatMap(s -> s)).collect(Collectors.toList()));
    }
}
