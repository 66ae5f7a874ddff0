/*
 * Wraps a generic item reference as a Glue ETL reference with a required job identifier and an
 * optional data source identifier. of takes parts that are already narrowed. from narrows the item
 * identifier through AwsGlueEtlItemIdentifier.from, which throws unless the keys are exactly
 * job_name, and narrows the data source only when one is present.
 */
package almero.connector.commons.referential;

import java.util.Optional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import almero.connector.common.ItemReference;
import almero.connector.commons.InvalidScannerArgumentException;

public class AwsGlueEtlItemReference extends ItemReference {

    protected AwsGlueEtlItemReference(
            @NotNull AwsGlueEtlItemIdentifier itemIdentifier,
            @Nullable AwsGlueEtlDataSourceIdentifier dataSourceIdentifier) {
        super(itemIdentifier, dataSourceIdentifier);
    }

    /** Creates a {@link AwsGlueEtlItemReference} with the given parameters. */
    public static AwsGlueEtlItemReference of(
            @NotNull AwsGlueEtlItemIdentifier itemIdentifier,
            @Nullable AwsGlueEtlDataSourceIdentifier dataSourceIdentifier) {
        return new AwsGlueEtlItemReference(itemIdentifier, dataSourceIdentifier);
    }

    /** Converts the {@link ItemReference} into a {@link AwsGlueEtlItemReference}. */
    public static AwsGlueEtlItemReference from(@NotNull ItemReference itemReference) throws InvalidScannerArgumentException {
        // AwsGlueEtlItemReference does not impose any additional contract on the itemReference
        AwsGlueEtlDataSourceIdentifier dsi = null;
        // When the data source is absent, dsi stays null, which the @Nullable constructor
        // parameter allows.
        if (itemReference.getDataSourceIdentifier().isPresent()) {
            dsi = AwsGlueEtlDataSourceIdentifier.from(itemReference.getDataSourceIdentifier().get());
        }
        return new AwsGlueEtlItemReference(
                AwsGlueEtlItemIdentifier.from(itemReference.getItemIdentifier()),
                dsi);
    }

    @Override
    @NotNull
    public AwsGlueEtlItemIdentifier getItemIdentifier() {
        return (AwsGlueEtlItemIdentifier) super.getItemIdentifier();
    }

    /**
     * This maps the Optional rather than overriding, so an empty data source stays empty instead
     * of hitting the cast.
     */
    @NotNull
    public Optional<AwsGlueEtlDataSourceIdentifier> getAwsGlueEtlDataSourceIdentifier() {
        return super.getDataSourceIdentifier().map(e -> (AwsGlueEtlDataSourceIdentifier) e);
    }
}
