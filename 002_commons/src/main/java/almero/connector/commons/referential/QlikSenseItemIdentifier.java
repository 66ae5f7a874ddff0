package almero.connector.commons.referential;

import java.util.List;

import almero.connector.common.IdentificationProperty;
import almero.connector.common.ItemIdentifier;
import almero.connector.commons.InvalidScannerArgumentException;

/**
 * Base of Qlik Sense item identifiers. from() picks the concrete type.
 */
public abstract class QlikSenseItemIdentifier extends ItemIdentifier {
    protected QlikSenseItemIdentifier(final List<IdentificationProperty> properties) {
        super(properties);
    }


    /**
     * Creates a QlikSenseItemIdentifier from an ItemIdentifier.
     * This method checks the integrity of the identifier and returns the QlikSenseItemIdentifier matching the ItemIdentifier's keys
     *
     * @param itemIdentifier the identifier to be transformed.
     * @return the QlikSenseItemIdentifier
     * @throws InvalidScannerArgumentException Exception in case the ItemIdentifier matches none of the known identifiers
     */
    public static QlikSenseItemIdentifier from(final ItemIdentifier itemIdentifier) throws InvalidScannerArgumentException {
        // The two shapes differ in their second key, so the order of checks does not change the
        // result. Null, or a key list such as [application_id] alone, matches neither and throws.
        if (QlikSenseApplicationDataModelTableIdentifier.validate(itemIdentifier)) {
            return QlikSenseApplicationDataModelTableIdentifier.from(itemIdentifier);
        }

        if (QlikSenseVisualisationSheetIdentifier.validate(itemIdentifier)) {
            return QlikSenseVisualisationSheetIdentifier.from(itemIdentifier);
        }

        throw new InvalidScannerArgumentException();
    }

}
