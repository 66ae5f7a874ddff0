package almero.connector.commons.referential;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;

import almero.connector.common.DataSourceIdentifier;
import almero.connector.common.IdentificationProperty;
import almero.connector.commons.InvalidScannerArgumentException;

/**
 * <p>Identifies a Qlik Cloud data source.</p>
 */
public class QlikCloudDataSourceIdentifier extends DataSourceIdentifier {

    /**
     * Identification key of the property "type" in this data source identifier;
     * The value of this property is {@value #TYPE_VALUE}.
     */
    public static final String TYPE_KEY = "type";
    
    /**
     * Identification value of the property "type" in this data source identifier;
     */
    public static final String TYPE_VALUE = "qlik-cloud";

    /**
     * Identification key of the property "host" in this data source identifier; represents the
     * host of the Qlik Cloud instance.
     */
    public static final String HOST_KEY = "host";

    //---------------------
    //--    Constructor  --
    //---------------------

    /**
     * Use {@link #from(DataSourceIdentifier)} factory methods or {@link #of(String)} to instantiate.
     */
    private QlikCloudDataSourceIdentifier(IdentificationProperty... properties) {
        // List.of copies the array into an unmodifiable list and throws NullPointerException if
        // any property is null.
        this(List.of(properties));
    }

    /**
     * Use {@link #from(DataSourceIdentifier)} factory methods or {@link #of(String)} to instantiate.
     */
    private QlikCloudDataSourceIdentifier(List<IdentificationProperty> properties) {
        super(properties);
    }

    /**
     * Converts DataSourceIdentifier in QlikCloudDataSourceIdentifier
     *
     * @param dataSourceIdentifier See {@link DataSourceIdentifier}
     * @return See {@link QlikCloudDataSourceIdentifier}
     * @throws InvalidScannerArgumentException if the identifier is not valid
     */
    public static QlikCloudDataSourceIdentifier from(DataSourceIdentifier dataSourceIdentifier)
            throws InvalidScannerArgumentException {
        // The properties are kept in the order given. Key names, key order and the type value are
        // what validate checks.
        if (!validate(dataSourceIdentifier))
            throw new InvalidScannerArgumentException();
        return new QlikCloudDataSourceIdentifier(dataSourceIdentifier.getIdentificationProperties());
    }

    /**
     * Validate structure of DataSourceIdentifier against QlikCloudDataSourceIdentifier
     *
     * @param dataSourceIdentifier See {@link DataSourceIdentifier}
     * @return {@code true} if the dataSourceIdentifier is valid
     */
    public static boolean validate(DataSourceIdentifier dataSourceIdentifier) {
        if (dataSourceIdentifier == null)
            return false;

        // Keys are compared as an ordered list, so exactly type followed by host passes. A port
        // key, a reordered key or a repeated key fails.
        final var keys = dataSourceIdentifier.getIdentificationProperties().stream()
                .map(IdentificationProperty::getKey).collect(Collectors.toList());
        final var validKeys = List.of(TYPE_KEY, HOST_KEY);

        if (!keys.equals(validKeys))
            return false;
        // A missing type value becomes null and fails this comparison, as does any value other
        // than "qlik-cloud".
        if (!TYPE_VALUE.equals(dataSourceIdentifier.getUniquePropertyValue(TYPE_KEY).orElse(null)))
            return false;

        return true;
    }

    //------------------------
    //--    Factory method  --
    //------------------------

    /**
     * Creates a new data source identifier for the Qlik Cloud host.
     *
     * @param host qlik cloud host instance.
     * @return A new data source instance.
     */
    public static QlikCloudDataSourceIdentifier of(@NotNull String host) {
        // Properties are built in the order validate expects: type, then host.
        return new QlikCloudDataSourceIdentifier(
                Stream.of(Stream.of(IdentificationProperty.of(TYPE_KEY, TYPE_VALUE)),
                                Stream.of(IdentificationProperty.of(HOST_KEY, host)))
                        .flatMap(s -> s)
                        .toArray(IdentificationProperty[]::new));
    }

    //---------------
    //--    Names  --
    //---------------

    /**
     * Gets the Qlik Cloud host instance.
     *
     * @return the host.
     * @throws java.util.NoSuchElementException if no values is set.
     */
    public String getHost() {
        return getUniquePropertyValue(HOST_KEY).orElseThrow();
    }
    
    public QlikCloudItemReference toItemReference(QlikCloudItemIdentifier itemId) {
    	// The returned reference always carries this data source as its data source.
    	return QlikCloudItemReference.of(itemId, this);
    }

}
