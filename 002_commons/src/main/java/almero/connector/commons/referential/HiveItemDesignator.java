package almero.connector.commons.referential;

import org.jetbrains.annotations.NotNull;

import almero.connector.common.ItemDesignator;
import almero.connector.commons.InvalidScannerArgumentException;

/**
 * A HiveItemDesignator is used to reference an element in Hive, such as a Table.
 *
 * It features:
 * <ul>
 *     <li><b>{@link #getItemIdentifier()}</b>: the hive item identifier,</li>
 *     <li><b>{@link #getDataSourceIdentifier()}</b>: the hive data source identifier. Used to reference an element (like a Table) in Hive.</li>
 * </ul>
 */
public class HiveItemDesignator extends ItemDesignator {

    protected HiveItemDesignator(HiveItemIdentifier itemIdentifier, HiveDataSourceIdentifier dataSourceIdentifier) {
        super(itemIdentifier, dataSourceIdentifier);
    }

    /**
     * Converts ItemDesignator to HiveItemDesignator.
     *
     * @param itemDesignator the item designator to convert
     * @return See {@link HiveItemDesignator}
     * @throws InvalidScannerArgumentException if the item identifier matches no Hive item structure
     */
    public static HiveItemDesignator from(@NotNull ItemDesignator itemDesignator) throws InvalidScannerArgumentException {
        // The item identifier is converted first, so an item structure matching no Hive type
        // throws before the data source is converted.
        return new HiveItemDesignator(HiveItemIdentifier.from(itemDesignator.getItemIdentifier()),
                HiveDataSourceIdentifier.from(itemDesignator.getDataSourceIdentifier()));
    }

    @NotNull
    @Override
    public HiveItemIdentifier getItemIdentifier() {
        // The cast matches the constructor, which only accepts a HiveItemIdentifier.
        return (HiveItemIdentifier) super.getItemIdentifier();
    }

    @NotNull
    @Override
    public HiveDataSourceIdentifier getDataSourceIdentifier() {
        // The cast matches the constructor, which only accepts a HiveDataSourceIdentifier.
        return (HiveDataSourceIdentifier) super.getDataSourceIdentifier();
    }

}
