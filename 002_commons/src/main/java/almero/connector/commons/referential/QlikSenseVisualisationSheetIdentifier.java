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
 * Identifier for a Qlik Sense sheet: application_id, then sheet_id, in that order.
 */
public class QlikSenseVisualisationSheetIdentifier extends QlikSenseItemIdentifier {


    public static final String APPLICATION_ID_KEY = "application_id";

    public static final String SHEET_ID_KEY = "sheet_id";

    public static final String FIELD_KEY = "field_key";

    public static final String LABEL_TYPE_KEY = "type";
    public static final String LABEL_TYPE_VALUE = "sheet";
    public static final String LABEL_APPLICATION_NAME_KEY = "application_name";
    public static final String LABEL_SHEET_NAME_KEY = "sheet_name";

    private QlikSenseVisualisationSheetIdentifier(final IdentificationProperty... properties) {
        this(List.of(properties));
    }

    private QlikSenseVisualisationSheetIdentifier(final List<IdentificationProperty> properties) {
        super(properties);
    }

    /**
     * Copies the properties without checking their keys. QlikSenseItemIdentifier.from() runs
     * validate() before calling this; other callers should do the same, or the getters may throw.
     */
    public static QlikSenseVisualisationSheetIdentifier from(final ItemIdentifier itemIdentifier) throws InvalidScannerArgumentException {
        return new QlikSenseVisualisationSheetIdentifier(itemIdentifier.getIdentificationProperties());
    }

    /**
     * Order matters: [sheet_id, application_id] fails, as do missing, extra or repeated keys.
     * Values are not checked.
     */
    public static boolean validate(final ItemIdentifier itemIdentifier) {
        if (itemIdentifier == null) {
            return false;
        }

        final var keys = itemIdentifier.getIdentificationProperties().stream()
                .map(IdentificationProperty::getKey).collect(Collectors.toList());
        // Shares application_id with the table identifier. Only sheet_id versus table_name tells
        // the two apart in QlikSenseItemIdentifier.from().
        final var validKeys = List.of(APPLICATION_ID_KEY, SHEET_ID_KEY);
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
     *   sheetId
     * </pre>
     *
     * @param applicationId Application Id
     * @param sheetId       Sheet Id
     * @return A fully qualified {@link QlikSenseVisualisationSheetIdentifier}
     */
    public static QlikSenseVisualisationSheetIdentifier of(@NotNull final String applicationId, @NotNull final String sheetId) {
        // Properties are built in validKeys order so the result passes validate().
        return new QlikSenseVisualisationSheetIdentifier(Stream.of(
                Stream.of(IdentificationProperty.of(APPLICATION_ID_KEY, applicationId)),
                Stream.of(IdentificationProperty.of(SHEET_ID_KEY, sheetId))
        ).flatMap(s -> s).toArray(IdentificationProperty[]::new));
    }

    /**
     * Creates a partially qualified identifier
     * <pre>
     * <b>Properties:</b>
     *   applicationId
     *   sheetId
     * </pre>
     *
     * @param applicationId Application Id
     * @param sheetId       Sheet Id
     * @return A partially qualified {@link QlikSenseVisualisationSheetIdentifier}
     */
    @SuppressWarnings("unused")
    public static QlikSenseVisualisationSheetIdentifier partial(@Nullable final String applicationId, @Nullable final String sheetId) {
        // Null or empty values are dropped and the rest keep their order. For example,
        // partial("app", "") gives only application_id=app, which validate() rejects.
        return new QlikSenseVisualisationSheetIdentifier(Stream.of(
                Stream.of(Map.entry(APPLICATION_ID_KEY, Optional.ofNullable(applicationId))),
                Stream.of(Map.entry(SHEET_ID_KEY, Optional.ofNullable(sheetId)))
        ).flatMap(s -> s).filter(e -> e.getValue().isPresent() && !e.getValue().get().isEmpty()).map(e -> IdentificationProperty.of(e.getKey(), e.getValue().get())).collect(Collectors.toList()));
    }

    /**
     * Throws NoSuchElementException when application_id is absent, as on a partial identifier.
     */
    public String getApplicationId() {
        return getUniquePropertyValue(APPLICATION_ID_KEY).orElseThrow();
    }

    /**
     * Throws NoSuchElementException when partial() dropped sheet_id.
     */
    public String getSheetId() {
        return getUniquePropertyValue(SHEET_ID_KEY).orElseThrow();
    }

    /**
     * Creates a {@link LabelIdentifier} for relative label of type 'sheet'.
     * <pre>
     * <b>Properties:</b>
     *   applicationName
     *   sheetName
     * </pre>
     *
     * @param applicationName application name
     * @param sheetName       sheet name
     * @return A fully qualified {@link LabelIdentifier}
     */
    @SuppressWarnings("unused")
    public static LabelIdentifier visualisationSheetLabel(@NotNull final String applicationName,
                                                          @NotNull final String sheetName) {
        // Label keys are type=sheet, application_name and sheet_name, in that order. The label
        // carries names, not ids.
        return LabelIdentifier.of(Stream.of(
                Stream.of(IdentificationProperty.of(LABEL_TYPE_KEY, LABEL_TYPE_VALUE)),
                Stream.of(IdentificationProperty.of(LABEL_APPLICATION_NAME_KEY, applicationName)),
                Stream.of(IdentificationProperty.of(LABEL_SHEET_NAME_KEY, sheetName))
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
        // Holds only field_key, with no application or sheet, so it names a field only relative to
        // a sheet.
        return ItemIdentifier.of(Stream.of(
                Stream.of(IdentificationProperty.of(FIELD_KEY, fieldKey))
        ).flatMap(s -> s).toArray(IdentificationProperty[]::new));
    }

    /**
     * This function will generate an absolute identifier
     *
     * @param fieldKey Field key
     * @return fully qualified {@link QlikSenseVisualisationSheetIdentifier}
     */
    @SuppressWarnings("unused")
    public QlikSenseVisualisationSheetIdentifier fieldAbsoluteIdentifier(@NotNull final String fieldKey) {
        // Appends field_key after this identifier's properties, giving application_id, sheet_id,
        // field_key.
        return new QlikSenseVisualisationSheetIdentifier(Stream.concat(getIdentificationProperties().stream(), Stream.of(
                Stream.of(IdentificationProperty.of(FIELD_KEY, fieldKey))
        ).flatMap(s -> s)).collect(Collectors.toList()));
    }
}
