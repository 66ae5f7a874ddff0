package almero.connector.commons.referential;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;

import almero.connector.common.DataSourceIdentifier;
import almero.connector.common.IdentificationProperty;
import almero.connector.commons.InvalidScannerArgumentException;

/**
 * data sources identifier for items in <code>Strategy</code>.
 * @apiNote a valid identifier consists in the
 * following identification properties :
 *  <ul>
 *  <li><code> type: "strategy" </code></li>
 *  <li><code> host: [strategy host] </code></li>
 *  <li><code> port: [strategy port] </code></li>
 *  </ul>
 */
public class StrategyDataSourceIdentifier extends DataSourceIdentifier {

	public static final String TYPE_KEY = "type";
	public static final String TYPE_VALUE = "strategy";

	public static final String HOST_KEY = "host";
	public static final String PORT_KEY = "port";
	
	private StrategyDataSourceIdentifier(final IdentificationProperty... properties) {
		this(List.of(properties));
	}
	
	private StrategyDataSourceIdentifier(final List<IdentificationProperty> properties) {
		super(properties);
	}

	/**
	 * Similar to <code>DataSourceIdentifier.of</code> with properties in the Strategy format.
	 */
	public static StrategyDataSourceIdentifier from(final DataSourceIdentifier dataSourceIdentifier) throws InvalidScannerArgumentException {
		// The properties are kept as given and validate is not called, so an identifier built here
		// may lack host or port until a getter is used.
		return new StrategyDataSourceIdentifier(dataSourceIdentifier.getIdentificationProperties());
	}
	
	/**
	 * Returns <code>true</code> if, and only if, the provided <code>DataSourceIdentifier</code> contains a valid set of properties.
	 */
	public static boolean validate(final DataSourceIdentifier dataSourceIdentifier) {
		// A null identifier is reported invalid rather than throwing.
		if (dataSourceIdentifier == null) { return false; }

		final List<String> keys = dataSourceIdentifier.getIdentificationProperties().stream().map(IdentificationProperty::getKey).collect(Collectors.toList());
		final List<String> validKeys = List.of(TYPE_KEY, HOST_KEY, PORT_KEY);
		
		// This is an ordered list comparison. [host, type, port], a repeated key, an extra key or
		// an empty list all fail; only exactly type, host, port passes.
		if (!keys.equals(validKeys)) { return false; }
		// A missing type maps to null, which never equals "strategy", so it fails the same way as
		// a wrong type.
		if (!TYPE_VALUE.equals(dataSourceIdentifier.getUniquePropertyValue(TYPE_KEY).orElse(null))) { return false ;}
		
		return true;
	}
	
	/** Strategy data source identifier generator. */
	public static StrategyDataSourceIdentifier of(@NotNull final String host, @NotNull final String port) {
		// Properties are emitted in the order validate expects, so every result of this method
		// passes validate.
		return new StrategyDataSourceIdentifier(Stream.of(
				Stream.of(IdentificationProperty.of(TYPE_KEY, TYPE_VALUE)),
				Stream.of(IdentificationProperty.of(HOST_KEY, host)),
				Stream.of(IdentificationProperty.of(PORT_KEY, port)))
				.flatMap(s -> s).toArray(IdentificationProperty[]::new));
	}
	
	/**
	 * Strategy Host getter.
	 * @throws NoSuchElementException if the property is not defined in this identifier
	 */
	public String getHost() {
		// orElseThrow() without arguments throws NoSuchElementException when no host value is
		// found.
		return getUniquePropertyValue(HOST_KEY).orElseThrow();
	}
	
	/**
	 * Strategy Port getter.
	 * @throws NoSuchElementException if the property is not defined in this identifier
	 */
	public String getPort() {
		return getUniquePropertyValue(PORT_KEY).orElseThrow();
	}

	/**
	 * Helper function to build an <code>ItemReference</code> to a <code>StrategyItem</code> located in this <code>DataSourceIdentifier</code>.
	 */
	public StrategyItemReference toItemReference(final StrategyItemIdentifier itemId) {
		// The reference always carries this data source, so it is never the data-source-less form.
		return StrategyItemReference.of(itemId, this);
	}
}
