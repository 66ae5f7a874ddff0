package almero.connector.commons.referential;

import java.util.List;

import almero.connector.common.IdentificationProperty;
import almero.connector.common.ItemIdentifier;
import almero.connector.commons.InvalidScannerArgumentException;

/**
 * The QlikCloud item identifier is the base class for all Qlik Cloud supported elements, either actual ones (like an Application) or virtual ones (like a Field):
 * <ul>
 *     <li>{@link QlikCloudVisualisationApplicationIdentifier}: the QlikCloudItemIdentifier implementation for Application</li>
 *     <li>{@link QlikCloudApplicationDataModelTableIdentifier}: the QlikCloudItemIdentifier implementation for Table</li>
 *     <li>{@link AbsoluteFieldIdentifier} not implemented by qlik cloud</li>
 * </ul>
 */
public abstract class QlikCloudItemIdentifier extends ItemIdentifier {

    protected QlikCloudItemIdentifier(List<IdentificationProperty> properties) {
        super(properties);
    }

    /**
     * Converts ItemIdentifier in QlikCloudItemIdentifier.
     *
     * @param itemIdentifier See {@link ItemIdentifier}
     * @return See {@link QlikCloudItemIdentifier}
     * @throws InvalidScannerArgumentException if the item identifier matches no Qlik Cloud item structure
     */
    public static QlikCloudItemIdentifier from(ItemIdentifier itemIdentifier) throws InvalidScannerArgumentException {
        // The table structure is tried before the visualisation application structure, and the
        // first validate that accepts decides the type. A null identifier fails both checks and
        // ends in InvalidScannerArgumentException.
        if (QlikCloudApplicationDataModelTableIdentifier.validate(itemIdentifier))
            return QlikCloudApplicationDataModelTableIdentifier.from(itemIdentifier);
        if (QlikCloudVisualisationApplicationIdentifier.validate(itemIdentifier))
            return QlikCloudVisualisationApplicationIdentifier.from(itemIdentifier);
        throw new InvalidScannerArgumentException();
    }

}
