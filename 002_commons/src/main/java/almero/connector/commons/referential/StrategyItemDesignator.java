/*
 * Pairs a Strategy item identifier with a Strategy data source identifier, converting a generic
 * designator into these typed parts.
 */
package almero.connector.commons.referential;

import org.jetbrains.annotations.NotNull;

import almero.connector.common.ItemDesignator;
import almero.connector.commons.InvalidScannerArgumentException;

/**
 * Item designator Strategy implementation.
 */
public class StrategyItemDesignator extends ItemDesignator {

	protected StrategyItemDesignator(final StrategyItemIdentifier itemIdentifier,
			final StrategyDataSourceIdentifier dataSourceIdentifier) {
		super(itemIdentifier, dataSourceIdentifier);
	}
	
	/** Converts a generic <code>ItemDesignator</code> into its Strategy counterpart. */
	public static StrategyItemDesignator from(@NotNull final ItemDesignator itemDesignator) throws InvalidScannerArgumentException {
		// The item side throws InvalidScannerArgumentException unless it has the dataset, report
		// or dossier layout; the data source side is copied without a validate call.
		return new StrategyItemDesignator(StrategyItemIdentifier.from(itemDesignator.getItemIdentifier()),
				StrategyDataSourceIdentifier.from(itemDesignator.getDataSourceIdentifier()));
	}

	/** {@inheritDoc} */
	@Override @NotNull
	public StrategyItemIdentifier getItemIdentifier() {
		// This cast relies on the superclass returning the identifier given to the constructor,
		// which accepts only Strategy types.
		return (StrategyItemIdentifier) super.getItemIdentifier();
	}
	
	/** {@inheritDoc} */
	@Override @NotNull
	public StrategyDataSourceIdentifier getDataSourceIdentifier() {
		return (StrategyDataSourceIdentifier) super.getDataSourceIdentifier();
	}
}
