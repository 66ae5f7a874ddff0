/*
 * Describes a Qlik Sense server as a data source identifier made of two properties: type, fixed to
 * qlik-sense, and host. of builds that pair in the order validate expects, and from rewraps the
 * properties of a generic identifier without checking them. toItemReference joins this source with
 * a Qlik Sense item identifier into a reference.
 */
package almero.connector.commons.referential;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;

import almero.connector.common.DataSourceIdentifier;
import almero.connector.common.IdentificationProperty;
import almero.connector.commons.InvalidScannerArgumentException;

public class QlikSenseDataSourceIdentifier extends DataSourceIdentifier {

    public static final String TYPE_KEY = "type";

    public static final String TYPE_VALUE = "qlik-sense";


    public static final String HOST_KEY = "host";

    private QlikSenseDataSourceIdentifier(final IdentificationProperty... properties) {
        this(List.of(properties));
    }

    private QlikSenseDataSourceIdentifier(final List<IdentificationProperty> properties) {
        super(properties);
    }

    public static QlikSenseDataSourceIdentifier from(final DataSourceIdentifier dataSourceIdentifier) throws InvalidScannerArgumentException {
        return new QlikSenseDataSourceIdentifier(dataSourceIdentifier.getIdentificationProperties());
    }

    public static boolean validate(final DataSourceIdentifier dataSourceIdentifier) {
        if (dataSourceIdentifier == null) {
            return false;
        }

        final var keys = dataSourceIdentifier.getIdentificationProperties().stream()
                .map(IdentificationProperty::getKey).collect(Collectors.toList());
        // List.equals compares both order and size, so the keys must be exactly type then host;
        // [host, type], a missing host or an extra key all return false.
        final var validKeys = List.of(TYPE_KEY, HOST_KEY);
        if (!keys.equals(validKeys)) {
            return false;
        }
        // A missing type value becomes null here, which never equals qlik-sense, so the check
        // returns false instead of throwing.
        if (!TYPE_VALUE.equals(dataSourceIdentifier.getUniquePropertyValue(TYPE_KEY).orElse(null))) {
            return false;
        }

        return true;
    }

    /**
     * Creates a fully qualified identifier
     * <pre>
     * <b>Properties:</b>
     *   host
     * </pre>
     *
     * @param host Qlik Sense host
     * @return A fully qualified {@link QlikSenseDataSourceIdentifier}
     */
    public static QlikSenseDataSourceIdentifier of(@NotNull final String host) {
        // Type is emitted before host so that the result passes validate.
        return new QlikSenseDataSourceIdentifier(Stream.of(
                Stream.of(IdentificationProperty.of(TYPE_KEY, TYPE_VALUE)),
                Stream.of(IdentificationProperty.of(HOST_KEY, host))
        ).flatMap(s -> s).toArray(IdentificationProperty[]::new));
    }

    public String getHost() {
        // Throws NoSuchElementException when getUniquePropertyValue finds no host, for example on
        // an identifier built by from from unchecked properties.
        return getUniquePropertyValue(HOST_KEY).orElseThrow();
    }

    /**
     * Creates a fully qualified QlikSenseItemReference
     *
     * @param itemId The item's identifier
     * @return A fully qualified {@link QlikSenseItemReference}
     */
    public QlikSenseItemReference toItemReference(QlikSenseItemIdentifier itemId) {
        return QlikSenseItemReference.of(itemId, this);
    }
}
