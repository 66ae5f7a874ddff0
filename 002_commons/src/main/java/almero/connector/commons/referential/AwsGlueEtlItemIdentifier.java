/*
 * Sends a generic item identifier to the only Glue ETL shape supported here, the Glue job, and
 * rejects anything else.
 */
package almero.connector.commons.referential;

import java.util.List;

import almero.connector.common.IdentificationProperty;
import almero.connector.common.ItemIdentifier;
import almero.connector.commons.InvalidScannerArgumentException;

public abstract class AwsGlueEtlItemIdentifier extends ItemIdentifier {

    protected AwsGlueEtlItemIdentifier(List<IdentificationProperty> properties) {
        super(properties);
    }

    /** Converts the {@link ItemIdentifier} into a {@link AwsGlueEtlItemIdentifier}. */
    public static AwsGlueEtlItemIdentifier from(ItemIdentifier itemIdentifier) throws InvalidScannerArgumentException {
        // Only Glue job identifiers are supported
        if (AwsGlueEtlGlueJobIdentifier.validate(itemIdentifier)) {
            return AwsGlueEtlGlueJobIdentifier.from(itemIdentifier);
        }

        // Reached for null and for any key list other than exactly job_name, for example the empty
        // list produced by partial(null) or partial("").
        throw new InvalidScannerArgumentException();
    }
}
