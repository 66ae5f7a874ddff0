package almero.connector.commons.referential;

import java.util.Optional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import almero.connector.common.ItemReference;
import almero.connector.commons.InvalidScannerArgumentException;

/**
 * A HiveItemReference points to an element in Hive, such as a Table.
 *
 * It features:
 * <ul>
 *     <li><b>{@link #getItemIdentifier()}</b>: the hive item identifier,</li>
 *     <li><b>{@link #getHiveDataSourceIdentifier()}</b>: the hive data source identifier, if set.</li>
 * </ul>
 */

public class HiveItemReference extends ItemReference {

    protected HiveItemReference(@NotNull HiveItemIdentifier itemIdentifier, @Nullable HiveDataSourceIdentifier dataSourceIdentifier) {
        super(itemIdentifier, dataSourceIdentifier);
    }

    /**
     * The data source may be null, which gives a reference without a data source.
     */
    public static HiveItemReference of(@NotNull HiveItemIdentifier itemIdentifier, @Nullable HiveDataSourceIdentifier dataSourceIdentifier) {
        return new HiveItemReference(itemIdentifier, dataSourceIdentifier);
    }

    /**
     * Converts ItemReference in HiveItemReference.
     *
     * @param itemReference See {@link ItemReference}
     * @return See {@link HiveItemReference}
     * @throws InvalidScannerArgumentException if the item identifier matches no Hive item structure
     */
    public static HiveItemReference from(@NotNull ItemReference itemReference) throws InvalidScannerArgumentException {
        // This stays null when the given reference has no data source, and the constructor accepts
        // null.
        HiveDataSourceIdentifier dsi = null;
        if (itemReference.getDataSourceIdentifier().isPresent())
            dsi = HiveDataSourceIdentifier.from(itemReference.getDataSourceIdentifier().get());
        return new HiveItemReference(HiveItemIdentifier.from(itemReference.getItemIdentifier()), dsi);
    }

    @NotNull
    @Override
    public HiveItemIdentifier getItemIdentifier() {
        return (HiveItemIdentifier) super.getItemIdentifier();
    }

    @NotNull
    public Optional<HiveDataSourceIdentifier> getHiveDataSourceIdentifier() {
        // Each present value is cast to the Hive type, and an empty Optional stays empty.
        return super.getDataSourceIdentifier().map(e -> (HiveDataSourceIdentifier)e);
    }

}
