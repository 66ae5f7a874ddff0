package almero.connector.commons.referential;

import java.util.List;
import java.util.stream.Collectors;

import almero.connector.common.IdentificationProperty;
import almero.connector.common.ItemIdentifier;
import almero.connector.commons.InvalidScannerArgumentException;

/**
 * A SQL Server table: catalog, schema and table.
 */
public class SqlserverTableIdentifier extends SqlserverItemIdentifier {

    public static final String CATALOG_KEY = "catalog";

    public static final String SCHEMA_KEY = "schema";

    public static final String TABLE_KEY = "table";

    private SqlserverTableIdentifier(final List<IdentificationProperty> properties) {
        super(properties);
    }

    /**
     * Copies the properties without checking them. validate() is what checks the keys.
     */
    public static SqlserverTableIdentifier from(final ItemIdentifier itemIdentifier) throws InvalidScannerArgumentException {
        return new SqlserverTableIdentifier(itemIdentifier.getIdentificationProperties());
    }

    /**
     * @return {@code true} if the identifier holds exactly catalog, schema and table, in that order
     */
    public static boolean validate(final ItemIdentifier itemIdentifier) {
        return itemIdentifier != null && itemIdentifier.getIdentificationProperties().stream()
                .map(IdentificationProperty::getKey).collect(Collectors.toList())
                .equals(List.of(CATALOG_KEY, SCHEMA_KEY, TABLE_KEY));
    }
}
