/*
 * Wraps a generic item reference as a Glue Data Catalog reference whose item identifier is
 * required and whose data source identifier is optional. of builds one from parts that are already
 * narrowed. from converts a generic reference, narrowing the item identifier through
 * AwsGlueDatacatalogItemIdentifier.from, which throws for non-dataset keys, and narrowing the data
 * source only when one is present. The getters cast back to the narrowed types.
 */
package almero.connector.commons.referential;

import java.util.Optional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import almero.connector.common.ItemReference;
import almero.connector.commons.InvalidScannerArgumentException;

public class AwsGlueDatacatalogItemReference extends ItemReference {

    protected AwsGlueDatacatalogItemReference(
            @NotNull AwsGlueDatacatalogItemIdentifier itemIdentifier,
            @Nullable AwsGlueDatacatalogDataSourceIdentifier dataSourceIdentifier) {
        super(itemIdentifier, dataSourceIdentifier);
    }

    /** Creates a {@link AwsGlueDatacatalogItemReference} with the given parameters. */
    public static AwsGlueDatacatalogItemReference of(
            @NotNull AwsGlueDatacatalogItemIdentifier itemIdentifier,
            @Nullable AwsGlueDatacatalogDataSourceIdentifier dataSourceIdentifier) {
        return new AwsGlueDatacatalogItemReference(itemIdentifier, dataSourceIdentifier);
    }

    /** Converts the {@link ItemReference} into a {@link AwsGlueDatacatalogItemReference}. */
    public static AwsGlueDatacatalogItemReference from(@NotNull ItemReference itemReference) throws InvalidScannerArgumentException {
        // AwsGlueDatacatalogItemReference does not impose any additional contract on the itemReference
        AwsGlueDatacatalogDataSourceIdentifier dsi = null;
        // An absent data source leaves dsi null, which the constructor accepts as @Nullable, so
        // the result also has no data source.
        if (itemReference.getDataSourceIdentifier().isPresent()) {
            dsi = AwsGlueDatacatalogDataSourceIdentifier.from(itemReference.getDataSourceIdentifier().get());
        }
        return new AwsGlueDatacatalogItemReference(
                AwsGlueDatacatalogItemIdentifier.from(itemReference.getItemIdentifier()),
                dsi);
    }

    @Override
    @NotNull
    public AwsGlueDatacatalogItemIdentifier getItemIdentifier() {
        return (AwsGlueDatacatalogItemIdentifier) super.getItemIdentifier();
    }

    /**
     * This is a separate accessor rather than an override: it maps the Optional, so an empty data
     * source stays empty and never reaches the cast.
     */
    @NotNull
    public Optional<AwsGlueDatacatalogDataSourceIdentifier> getAwsGlueDatacatalogDataSourceIdentifier() {
        return super.getDataSourceIdentifier().map(e -> (AwsGlueDatacatalogDataSourceIdentifier) e);
    }
}
