/*
 * Narrows a generic item designator to the Glue ETL types, where both the item identifier and the
 * data source identifier are required. from converts each half through its own from method, so a
 * non-job item identifier throws InvalidScannerArgumentException. The getters cast back to the
 * types the protected constructor demands.
 */
package almero.connector.commons.referential;

import org.jetbrains.annotations.NotNull;

import almero.connector.common.ItemDesignator;
import almero.connector.commons.InvalidScannerArgumentException;

public class AwsGlueEtlItemDesignator extends ItemDesignator {

    protected AwsGlueEtlItemDesignator(
            AwsGlueEtlItemIdentifier itemIdentifier,
            AwsGlueEtlDataSourceIdentifier dataSourceIdentifier) {
        super(itemIdentifier, dataSourceIdentifier);
    }

    /** Converts the {@link ItemDesignator} into a {@link AwsGlueEtlItemDesignator}. */
    public static AwsGlueEtlItemDesignator from(@NotNull ItemDesignator itemDesignator) throws InvalidScannerArgumentException {
        // AwsGlueEtlItemDesignator does not impose any additional contract on item designator
        return new AwsGlueEtlItemDesignator(
                AwsGlueEtlItemIdentifier.from(itemDesignator.getItemIdentifier()),
                AwsGlueEtlDataSourceIdentifier.from(itemDesignator.getDataSourceIdentifier()));
    }

    /**
     * The cast holds because the only constructor takes an AwsGlueEtlItemIdentifier, so every
     * instance was built with one.
     */
    @Override
    @NotNull
    public AwsGlueEtlItemIdentifier getItemIdentifier() {
        return (AwsGlueEtlItemIdentifier) super.getItemIdentifier();
    }

    @Override
    @NotNull
    public AwsGlueEtlDataSourceIdentifier getDataSourceIdentifier() {
        return (AwsGlueEtlDataSourceIdentifier) super.getDataSourceIdentifier();
    }
}
