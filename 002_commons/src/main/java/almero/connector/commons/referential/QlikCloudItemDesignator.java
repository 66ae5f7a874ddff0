package almero.connector.commons.referential;

import org.jetbrains.annotations.NotNull;

import almero.connector.common.ItemDesignator;
import almero.connector.commons.InvalidScannerArgumentException;

/**
 * A QlikCloudItemDesignator is used to reference an element in QlikCloud, such as a Table.
 *
 * It features:
 * <ul>
 *     <li><b>{@link #getItemIdentifier()}</b>: the qlik cloud item identifier,</li>
 *     <li><b>{@link #getDataSourceIdentifier()}</b>: the qlik cloud data source identifier. Used to reference an element (like a Table) in QlikCloud.</li>
 * </ul>
 */
public class QlikCloudItemDesignator extends ItemDesignator {

    protected QlikCloudItemDesignator(QlikCloudItemIdentifier itemIdentifier, QlikCloudDataSourceIdentifier dataSourceIdentifier) {
        super(itemIdentifier, dataSourceIdentifier);
    }

    /**
     * Converts ItemDesignator to QlikCloudItemDesignator.
     *
     * @param itemDesignator the item designator to convert
     * @return See {@link QlikCloudItemDesignator}
     * @throws InvalidScannerArgumentException if the item identifier matches no Qlik Cloud item structure
     */
    public static QlikCloudItemDesignator from(@NotNull ItemDesignator itemDesignator) throws InvalidScannerArgumentException {
        // The item identifier is converted first, so an item structure matching no Qlik Cloud type
        // throws before the data source is converted.
        return new QlikCloudItemDesignator(QlikCloudItemIdentifier.from(itemDesignator.getItemIdentifier()),
                QlikCloudDataSourceIdentifier.from(itemDesignator.getDataSourceIdentifier()));
    }

    @NotNull
    @Override
    public QlikCloudItemIdentifier getItemIdentifier() {
        // The cast matches the constructor, which only accepts a QlikCloudItemIdentifier.
        return (QlikCloudItemIdentifier) super.getItemIdentifier();
    }

    @NotNull
    @Override
    public QlikCloudDataSourceIdentifier getDataSourceIdentifier() {
        // The cast matches the constructor, which only accepts a QlikCloudDataSourceIdentifier.
        return (QlikCloudDataSourceIdentifier) super.getDataSourceIdentifier();
    }

}
