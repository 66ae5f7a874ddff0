/*
 * Sends a generic item identifier to the only Glue Data Catalog shape supported here, the dataset,
 * and rejects anything else.
 */
package almero.connector.commons.referential;

import java.util.List;

import almero.connector.common.IdentificationProperty;
import almero.connector.common.ItemIdentifier;
import almero.connector.commons.InvalidScannerArgumentException;

public abstract class AwsGlueDatacatalogItemIdentifier extends ItemIdentifier {

    protected AwsGlueDatacatalogItemIdentifier(List<IdentificationProperty> properties) {
        super(properties);
    }

    /** Converts the {@link ItemIdentifier} into a {@link AwsGlueDatacatalogItemIdentifier}. */
    public static AwsGlueDatacatalogItemIdentifier from(ItemIdentifier itemIdentifier) throws InvalidScannerArgumentException {
        // Only dataset identifiers are supported
        if (AwsGlueDatacatalogDatasetIdentifier.validate(itemIdentifier)) {
            return AwsGlueDatacatalogDatasetIdentifier.from(itemIdentifier);
        }

        // Reached for null and for any key list other than catalog, database, table in that order,
        // for example a two-key partial or a field identifier with a fourth field_key.
        throw new InvalidScannerArgumentException();
    }
}
