/*
 * Abstract base for the dataset, report and dossier identifiers; from picks the concrete subtype
 * by testing each subtype's validate.
 */
package almero.connector.commons.referential;

import java.util.List;

import almero.connector.common.IdentificationProperty;
import almero.connector.common.ItemIdentifier;
import almero.connector.commons.InvalidScannerArgumentException;

/**
 * Item identifier for <code>Strategy</code> items.
 */
public abstract class StrategyItemIdentifier extends ItemIdentifier {

	protected StrategyItemIdentifier(final List<IdentificationProperty> properties) {
		super(properties);
	}

	/**
	 * Return the appropriate <code>StrategyItemIdentifier</code> for the given <code>ItemIdentifier</code>.
	 */
	public static StrategyItemIdentifier from(final ItemIdentifier itemIdentifier) throws InvalidScannerArgumentException {
		// Each validate needs exactly project_id, type, id in that order plus its own type value,
		// so at most one branch matches; partial or field_key identifiers reach the throw.
		if (StrategyDatasetIdentifier.validate(itemIdentifier)) {
			return StrategyDatasetIdentifier.from(itemIdentifier);
		}
		if (StrategyReportIdentifier.validate(itemIdentifier)) {
			return StrategyReportIdentifier.from(itemIdentifier);
		}
		if (StrategyDossierIdentifier.validate(itemIdentifier)) {
			return StrategyDossierIdentifier.from(itemIdentifier);
		}
		throw new InvalidScannerArgumentException();
	}
}
