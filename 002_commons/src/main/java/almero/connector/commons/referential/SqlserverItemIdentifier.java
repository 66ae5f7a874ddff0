package almero.connector.commons.referential;

import java.util.List;

import almero.connector.common.IdentificationProperty;
import almero.connector.common.ItemIdentifier;
import almero.connector.commons.InvalidScannerArgumentException;

/**
 * Base of SQL Server item identifiers. from() picks the concrete type.
 */
public abstract class SqlserverItemIdentifier extends ItemIdentifier {
    protected SqlserverItemIdentifier(final List<IdentificationProperty> properties) {
        super(properties);
    }


    /**
     * Creates a SqlserverItemIdentifier from an ItemIdentifier.
     * This method checks the integrity of the identifier and returns the SqlserverItemIdentifier matching the ItemIdentifier's keys
     *
     * @param itemIdentifier the identifier to be transformed.
     * @return the SqlserverItemIdentifier
     * @throws InvalidScannerArgumentException Exception in case the ItemIdentifier matches none of the known identifiers
     */
    public static SqlserverItemIdentifier from(final ItemIdentifier itemIdentifier) throws InvalidScannerArgumentException {
        // The table shape is tried before the procedure lineage shape. An identifier matching
        // neither throws InvalidScannerArgumentException.
        if (SqlserverTableIdentifier.validate(itemIdentifier)) {
            return SqlserverTableIdentifier.from(itemIdentifier);
        }

        if (SqlserverProcedurelineageIdentifier.validate(itemIdentifier)) {
            return SqlserverProcedurelineageIdentifier.from(itemIdentifier);
        }

        throw new InvalidScannerArgumentException();
    }

}
