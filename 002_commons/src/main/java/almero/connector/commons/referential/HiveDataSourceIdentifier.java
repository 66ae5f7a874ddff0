package almero.connector.commons.referential;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;

import almero.connector.common.DataSourceIdentifier;
import almero.connector.common.IdentificationProperty;
import almero.connector.commons.InvalidScannerArgumentException;

/**
 * Hive DataSourceIdentifier
 */
public class HiveDataSourceIdentifier extends DataSourceIdentifier {

    /**
     * Identification key of the property "type" in this data source identifier;
     * The value of this property is {@value #TYPE_VALUE}.
     */
    public static final String TYPE_KEY = "type";
    
    /**
     * Identification value of the property "type" in this data source identifier;
     */
    public static final String TYPE_VALUE = "hive";

    /**
     * Identification key of the property "host" in this data source identifier; represents the
     * host (URL) of the hive source.
     */
    public static final String HOST_KEY = "host";
    
    /**
     * Identification key of the property "port" in this data source identifier; represents the
     * port of the hive source.
     */
    public static final String PORT_KEY = "port";

    //---------------------
    //--    Constructor  --
    //---------------------

    /**
     * Use {@link #from(DataSourceIdentifier)} factory method to instantiate.
     */
    private HiveDataSourceIdentifier(IdentificationProperty... properties) {
        // List.of copies the array into an unmodifiable list and throws NullPointerException if
        // any property is null.
        this(List.of(properties));
    }

    /**
     * Use {@link #from(DataSourceIdentifier)} factory method to instantiate.
     */
    private HiveDataSourceIdentifier(List<IdentificationProperty> properties) {
        super(properties);
    }

    /**
     * Converts DataSourceIdentifier in HiveDataSourceIdentifier
     *
     * @param dataSourceIdentifier See {@link DataSourceIdentifier}
     * @return See {@link HiveDataSourceIdentifier}
     * @throws InvalidScannerArgumentException if the identifier is not valid
     */
    public static HiveDataSourceIdentifier from(DataSourceIdentifier dataSourceIdentifier)
            throws InvalidScannerArgumentException {
        // The properties are kept in the order given. Key names, key order and the type value are
        // what validate checks.
        if (!validate(dataSourceIdentifier))
            throw new InvalidScannerArgumentException();
        return new HiveDataSourceIdentifier(dataSourceIdentifier.getIdentificationProperties());
    }

    /**
     * Validate structure of DataSourceIdentifier against HiveDataSourceIdentifier
     *
     * @param dataSourceIdentifier See {@link DataSourceIdentifier}
     * @return {@code true} if the dataSourceIdentifier is valid
     */
    public static boolean validate(DataSourceIdentifier dataSourceIdentifier) {
        if (dataSourceIdentifier == null)
            return false;

        // Keys are compared as an ordered list, so the identifier must hold exactly type, host and
        // port in that order. A reordered, repeated or extra key fails. For example, keys [host,
        // type, port] return false.
        final var keys = dataSourceIdentifier.getIdentificationProperties().stream()
                .map(IdentificationProperty::getKey).collect(Collectors.toList());
        final var validKeys = List.of(TYPE_KEY, HOST_KEY, PORT_KEY);

        if (!keys.equals(validKeys))
            return false;
        // A missing type value becomes null and fails this comparison, as does any value other
        // than "hive".
        if (!TYPE_VALUE.equals(dataSourceIdentifier.getUniquePropertyValue(TYPE_KEY).orElse(null)))
            return false;
        
        return true;
    }

    //------------------------
    //--    Factory method  --
    //------------------------

    /**
     * Creates a new HiveDataSourceIdentifier instance.
     *
     * @param host The host of the hive source.
     * @param port The port of the hive source.
     * @return A new HiveDataSourceIdentifier instance.
     */
    public static HiveDataSourceIdentifier of(@NotNull String host, @NotNull String port) {
        // Properties are built in the same order validate expects: type, host, port.
        return new HiveDataSourceIdentifier(
                Stream.of(Stream.of(IdentificationProperty.of(TYPE_KEY, TYPE_VALUE)),
                        Stream.of(IdentificationProperty.of(HOST_KEY, host)),
                        Stream.of(IdentificationProperty.of(PORT_KEY, port)))
                        .flatMap(s -> s)
                        .toArray(IdentificationProperty[]::new));
    }
    
    //---------------
    //--    Names  --
    //---------------

    /**
     * Gets the host of the hive source.
     *
     * @return the host.
     * @throws java.util.NoSuchElementException if no values is set.
     */
    public String getHost() {
        return getUniquePropertyValue(HOST_KEY).orElseThrow();
    }
    
    /**
     * Gets the port of the hive source.
     *
     * @return the port.
     * @throws java.util.NoSuchElementException if no values is set.
     */
    public String getPort() {
        return getUniquePropertyValue(PORT_KEY).orElseThrow();
    }
    
    /**
     * The returned reference always carries this data source as its data source.
     */
    public HiveItemReference toItemReference(HiveItemIdentifier itemId) {
    	return HiveItemReference.of(itemId, this);
    }

}
