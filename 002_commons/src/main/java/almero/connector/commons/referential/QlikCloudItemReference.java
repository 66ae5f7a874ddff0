package almero.connector.commons.referential;

import java.util.Optional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import almero.connector.common.ItemReference;
import almero.connector.commons.InvalidScannerArgumentException;

/**
 * A QlikCloudItemReference points to an element in QlikCloud, such as a Table.
 *
 * It features:
 * <ul>
 *     <li><b>{@link #getItemIdentifier()}</b>: the qlik cloud item identifier,</li>
 *     <li><b>{@link #getQlikCloudDataSourceIdentifier()}</b>: the qlik cloud data source identifier, if set.</li>
 * </ul>
 */

public class QlikCloudItemReference extends ItemReference {

    protected QlikCloudItemReference(@NotNull QlikCloudItemIdentifier itemIdentifier, @Nullable QlikCloudDataSourceIdentifier dataSourceIdentifier) {
        super(itemIdentifier, dataSourceIdentifier);
    }

    /**
     * The data source may be null, which gives a reference without a data source.
     */
    public static QlikCloudItemReference of(@NotNull QlikCloudItemIdentifier itemIdentifier, @Nullable QlikCloudDataSourceIdentifier dataSourceIdentifier) {
        return new QlikCloudItemReference(itemIdentifier, dataSourceIdentifier);
    }

    /**
     * Converts ItemReference in QlikCloudItemReference.
     *
     * @param itemReference See {@link ItemReference}
     * @return See {@link QlikCloudItemReference}
     * @throws InvalidScannerArgumentException if the item identifier matches no Qlik Cloud item structure
     */
    public static QlikCloudItemReference from(@NotNull ItemReference itemReference) throws InvalidScannerArgumentException {
        // This stays null when the given reference has no data source, and the constructor accepts
        // null.
        QlikCloudDataSourceIdentifier dsi = null;
        // The data source is converted before the item identifier, so its conversion runs first
        // when both are present.
        if (itemReference.getDataSourceIdentifier().isPresent())
            dsi = QlikCloudDataSourceIdentifier.from(itemReference.getDataSourceIdentifier().get());
        return new QlikCloudItemReference(QlikCloudItemIdentifier.from(itemReference.getItemIdentifier()), dsi);
    }

    @NotNull
    @Override
    public QlikCloudItemIdentifier getItemIdentifier() {
        return (QlikCloudItemIdentifier) super.getItemIdentifier();
    }

    @NotNull
    public Optional<QlikCloudDataSourceIdentifier> getQlikCloudDataSourceIdentifier() {
        // Each present value is cast to the Qlik Cloud type, and an empty Optional stays empty.
        return super.getDataSourceIdentifier().map(e -> (QlikCloudDataSourceIdentifier)e);
    }

}
