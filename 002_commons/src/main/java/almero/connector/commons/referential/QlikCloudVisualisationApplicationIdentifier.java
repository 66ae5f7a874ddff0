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
 * Identifier for a Qlik Cloud application whose only key is application_id. of() builds the shape
 * that validate() accepts.
 */
public class QlikCloudVisualisationApplicationIdentifier extends QlikCloudItemIdentifier {


    public static final String APPLICATION_ID_KEY = "application_id";

    public static final String FIELD_KEY = "field_key";

    public static final String LABEL_TYPE_KEY = "type";
    public static final String LABEL_TYPE_VALUE = "application";
    public static final String LABEL_APPLICATION_NAME_KEY = "application_name";

    private QlikCloudVisualisationApplicationIdentifier(final IdentificationProperty... properties) {
        this(List.of(properties));
    }

    private QlikCloudVisualisationApplicationIdentifier(final List<IdentificationProperty> properties) {
        super(properties);
    }

    /**
     * Wraps the properties as given without checking them. Call validate() first, or
     * getApplicationId() may throw later.
     */
    public static QlikCloudVisualisationApplicationIdentifier from(final ItemIdentifier itemIdentifier) throws InvalidScannerArgumentException {
        return new QlikCloudVisualisationApplicationIdentifier(itemIdentifier.getIdentificationProperties());
    }

    /**
     * Returns false for null, an empty list, extra keys or a repeated key, because the key list
     * must equal exactly [application_id]. The value itself is not checked.
     */
    public static boolean validate(final ItemIdentifier itemIdentifier) {
        if (itemIdentifier == null) {
            return false;
        }

        final var keys = itemIdentifier.getIdentificationProperties().stream()
                .map(IdentificationProperty::getKey).collect(Collectors.toList());
        final var validKeys = List.of(APPLICATION_ID_KEY);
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
     * </pre>
     *
     * @param applicationId Application Id
     * @return A fully qualified {@link QlikCloudVisualisationApplicationIdentifier}
     */
    public static QlikCloudVisualisationApplicationIdentifier of(@NotNull final String applicationId) {
        return new QlikCloudVisualisationApplicationIdentifier(Stream.of(
                Stream.of(IdentificationProperty.of(APPLICATION_ID_KEY, applicationId))
        ).flatMap(s -> s).toArray(IdentificationProperty[]::new));
    }

    /**
     * Creates a partially qualified identifier
     * <pre>
     * <b>Properties:</b>
     *   applicationId
     * </pre>
     *
     * @param applicationId Application id
     * @return A partially qualified {@link QlikCloudVisualisationApplicationIdentifier}
     */
    @SuppressWarnings("unused")
    public static QlikCloudVisualisationApplicationIdentifier partial(@Nullable final String applicationId) {
        // A null or empty id is dropped, so partial(null) and partial("") both yield an identifier
        // with no properties. That result fails validate() and makes getApplicationId() throw.
        return new QlikCloudVisualisationApplicationIdentifier(Stream.of(
                Stream.of(Map.entry(APPLICATION_ID_KEY, Optional.ofNullable(applicationId)))
        ).flatMap(s -> s).filter(e -> e.getValue().isPresent() && !e.getValue().get().isEmpty()).map(e -> IdentificationProperty.of(e.getKey(), e.getValue().get())).collect(Collectors.toList()));
    }

    /**
     * Throws NoSuchElementException when application_id is absent, as on an empty partial
     * identifier.
     */
    public String getApplicationId() {
        return getUniquePropertyValue(APPLICATION_ID_KEY).orElseThrow();
    }

    /**
     * Creates a {@link LabelIdentifier} for relative label of type 'application'.
     * <pre>
     * <b>Properties:</b>
     *   applicationName
     * </pre>
     *
     * @param applicationName application name
     * @return A fully qualified {@link LabelIdentifier}
     */
    @SuppressWarnings("unused")
    public static LabelIdentifier visualisationApplicationLabel(@NotNull final String applicationName) {
        // The type entry comes first, then application_name. The label carries the application
        // name, not its id.
        return LabelIdentifier.of(Stream.of(
                Stream.of(IdentificationProperty.of(LABEL_TYPE_KEY, LABEL_TYPE_VALUE)),
                Stream.of(IdentificationProperty.of(LABEL_APPLICATION_NAME_KEY, applicationName))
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
        // Holds only field_key with no application_id, so it names a field only relative to an
        // application.
        return ItemIdentifier.of(Stream.of(
                Stream.of(IdentificationProperty.of(FIELD_KEY, fieldKey))
        ).flatMap(s -> s).toArray(IdentificationProperty[]::new));
    }

    /**
     * This function will generate an absolute identifier
     *
     * @param fieldKey Field key
     * @return fully qualified {@link QlikCloudVisualisationApplicationIdentifier}
     */
    @SuppressWarnings("unused")
    public QlikCloudVisualisationApplicationIdentifier fieldAbsoluteIdentifier(@NotNull final String fieldKey) {
        // Keeps this identifier's properties in order and appends field_key last, giving
        // application_id, field_key.
        return new QlikCloudVisualisationApplicationIdentifier(Stream.concat(getIdentificationProperties().stream(), Stream.of(
                Stream.of(IdentificationProperty.of(FIELD_KEY, fieldKey))
        ).flatMap(s -> s)).collect(Collectors.toList()));
    }
}
