package almero.connector.commons.referential;

import java.util.List;

import almero.connector.common.IdentificationProperty;
import almero.connector.common.ItemIdentifier;
import almero.connector.commons.InvalidScannerArgumentException;

/**
 * The Hive item identifier is the base class for all Hive elements, either actual ones (like a Table) or virtual ones (like a Field):
 * <ul>
 *     <li>{@link HiveTableIdentifier}: the HiveItemIdentifier implementation for Hive Tables</li>
 *     <li>{@link TableIdentifier} not implemented for Hive</li>
 *     <li>{@link FieldIdentifier} not implemented for Hive</li>
 *     <li>{@link AbsoluteFieldIdentifier} not implemented for Hive</li>
 * </ul>
 */
public abstract class HiveItemIdentifier extends ItemIdentifier {

    protected HiveItemIdentifier(List<IdentificationProperty> properties) {
        super(properties);
    }

    /**
     * Converts ItemIdentifier in HiveItemIdentifier.
     *
     * @param itemIdentifier See {@link ItemIdentifier}
     * @return See {@link HiveItemIdentifier}
     * @throws InvalidScannerArgumentException if the item identifier matches no Hive item structure
     */
    public static HiveItemIdentifier from(ItemIdentifier itemIdentifier) throws InvalidScannerArgumentException {
        // Only the table structure is recognised. Any other key set, including a null identifier
        // (validate returns false for it), ends in InvalidScannerArgumentException.
        if (HiveTableIdentifier.validate(itemIdentifier))
            return HiveTableIdentifier.from(itemIdentifier);
        throw new InvalidScannerArgumentException();
    }

}
