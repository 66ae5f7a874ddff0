/*
 * Narrows a generic item designator to the Glue Data Catalog types, where both the item identifier
 * and the data source identifier are required. from converts each half through that type's own
 * from method. The overridden getters cast back to the narrowed types, relying on the protected
 * constructor, which accepts nothing else.
 */
package almero.connector.commons.referential;

import org.jetbrains.annotations.NotNull;

import almero.connector.common.ItemDesignator;
import almero.connector.commons.InvalidScannerArgumentException;

public class AwsGlueDatacatalogItemDesignator extends ItemDesignator {

    protected AwsGlueDatacatalogItemDesignator(
            AwsGlueDatacatalogItemIdentifier itemIdentifier,
            AwsGlueDatacatalogDataSourceIdentifier dataSourceIdentifier) {
        super(itemIdentifier, dataSourceIdentifier);
    }

    /** Converts the {@link ItemDesignator} into a {@link AwsGlueDatacatalogItemDesignator}. */
    public static AwsGlueDatacatalogItemDesignator from(@NotNull ItemDesignator itemDesignator) throws InvalidScannerArgumentException {
        // AwsGlueDatacatalogItemDesignator does not impose any additional contract on item designator
        return new AwsGlueDatacatalogItemDesignator(
                AwsGlueDatacatalogItemIdentifier.from(itemDesignator.getItemIdentifier()),
                AwsGlueDatacatalogDataSourceIdentifier.from(itemDesignator.getDataSourceIdentifier()));
    }

    /**
     * The cast holds because every instance, including those built by subclasses, must pass an
     * AwsGlueDatacatalogItemIdentifier to the constructor.
     */
    @Override
    @NotNull
    public AwsGlueDatacatalogItemIdentifier getItemIdentifier() {
        return (AwsGlueDatacatalogItemIdentifier) super.getItemIdentifier();
    }

    @Override
    @NotNull
    public AwsGlueDatacatalogDataSourceIdentifier getDataSourceIdentifier() {
        return (AwsGlueDatacatalogDataSourceIdentifier) super.getDataSourceIdentifier();
    }
}
