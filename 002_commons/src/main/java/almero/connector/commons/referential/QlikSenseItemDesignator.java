/*
 * Pairs a Qlik Sense item identifier with a Qlik Sense data source identifier, and converts a
 * generic designator into that typed form.
 */
package almero.connector.commons.referential;

import org.jetbrains.annotations.NotNull;

import almero.connector.common.ItemDesignator;
import almero.connector.commons.InvalidScannerArgumentException;

public class QlikSenseItemDesignator extends ItemDesignator {

    protected QlikSenseItemDesignator(final QlikSenseItemIdentifier itemIdentifier, final QlikSenseDataSourceIdentifier dataSourceIdentifier) {
        super(itemIdentifier, dataSourceIdentifier);
    }

    public static QlikSenseItemDesignator from(@NotNull final ItemDesignator itemDesignator) throws InvalidScannerArgumentException {
        // The item part is dispatched by its keys to the table or sheet identifier and throws
        // InvalidScannerArgumentException when neither matches; the data source part is rewrapped
        // as is.
        return new QlikSenseItemDesignator(QlikSenseItemIdentifier.from(itemDesignator.getItemIdentifier()), QlikSenseDataSourceIdentifier.from(itemDesignator.getDataSourceIdentifier()));
    }

    @Override
    @NotNull
    public QlikSenseItemIdentifier getItemIdentifier() {
        return (QlikSenseItemIdentifier) super.getItemIdentifier();
    }

    @Override
    @NotNull
    public QlikSenseDataSourceIdentifier getDataSourceIdentifier() {
        return (QlikSenseDataSourceIdentifier) super.getDataSourceIdentifier();
    }

}
