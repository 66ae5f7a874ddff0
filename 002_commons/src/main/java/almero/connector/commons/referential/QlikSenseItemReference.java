/*
 * Typed form of an item reference whose item identifier is a Qlik Sense one and whose data source
 * is optional; from converts a generic reference, and the getters cast back to the Qlik types.
 */
package almero.connector.commons.referential;

import java.util.Optional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import almero.connector.common.ItemReference;
import almero.connector.commons.InvalidScannerArgumentException;

public class QlikSenseItemReference extends ItemReference {
    protected QlikSenseItemReference(@NotNull final QlikSenseItemIdentifier itemIdentifier, @Nullable final QlikSenseDataSourceIdentifier dataSourceIdentifier) {
        super(itemIdentifier, dataSourceIdentifier);
    }

    public static QlikSenseItemReference of(@NotNull final QlikSenseItemIdentifier itemIdentifier, @Nullable final QlikSenseDataSourceIdentifier dataSourceIdentifier) {
        return new QlikSenseItemReference(itemIdentifier, dataSourceIdentifier);
    }

    public static QlikSenseItemReference from(@NotNull final ItemReference itemReference) throws InvalidScannerArgumentException {
        QlikSenseDataSourceIdentifier dsi = null;
        // A reference without a data source keeps a null source rather than failing.
        if (itemReference.getDataSourceIdentifier().isPresent()) {
            dsi = QlikSenseDataSourceIdentifier.from(itemReference.getDataSourceIdentifier().get());
        }
        // Item conversion runs after the source conversion and throws
        // InvalidScannerArgumentException if the keys match neither the table shape nor the sheet
        // shape.
        return new QlikSenseItemReference(QlikSenseItemIdentifier.from(itemReference.getItemIdentifier()), dsi);
    }

    @Override
    @NotNull
    public QlikSenseItemIdentifier getItemIdentifier() {
        return (QlikSenseItemIdentifier) super.getItemIdentifier();
    }

    @NotNull
    public Optional<QlikSenseDataSourceIdentifier> getQlikSenseDataSourceIdentifier() {
        // An empty source stays empty; a present one is cast.
        return super.getDataSourceIdentifier().map(e -> (QlikSenseDataSourceIdentifier) e);
    }
}
