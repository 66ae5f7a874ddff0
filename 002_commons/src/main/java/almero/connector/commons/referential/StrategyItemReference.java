package almero.connector.commons.referential;

import java.util.Optional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import almero.connector.common.ItemReference;
import almero.connector.commons.InvalidScannerArgumentException;

/**
 * Item reference Strategy implementation.
 */
public class StrategyItemReference extends ItemReference {

	protected StrategyItemReference(@NotNull final StrategyItemIdentifier itemIdentifier,
			@Nullable final StrategyDataSourceIdentifier dataSourceIdentifier) {
		super(itemIdentifier, dataSourceIdentifier);
	}
	
	/** Builds a reference to a Strategy item, optionally located in the given data source. */
	public static StrategyItemReference of(@NotNull final StrategyItemIdentifier itemIdentifier,
			@Nullable final StrategyDataSourceIdentifier dataSourceIdentifier) {
		return new StrategyItemReference(itemIdentifier, dataSourceIdentifier);
	}
	
	/** Converts a generic <code>ItemReference</code> into its Strategy counterpart. */
	public static StrategyItemReference from(@NotNull final ItemReference itemReference) throws InvalidScannerArgumentException {
		// The data source stays null when the reference has none; the constructor accepts null.
		StrategyDataSourceIdentifier dsi = null;
		if (itemReference.getDataSourceIdentifier().isPresent()) {
			// The data source is converted without validation.
			dsi = StrategyDataSourceIdentifier.from(itemReference.getDataSourceIdentifier().get());
		}
		// Throws InvalidScannerArgumentException when the item identifier matches no Strategy
		// kind.
		return new StrategyItemReference(StrategyItemIdentifier.from(itemReference.getItemIdentifier()), dsi);
	}
	
	/** {@inheritDoc} */
	@Override @NotNull
	public StrategyItemIdentifier getItemIdentifier() {
		return (StrategyItemIdentifier) super.getItemIdentifier();
	}
	
	/** Data source identifier of this reference, in the Strategy format. */
	@NotNull
	public Optional<StrategyDataSourceIdentifier> getStrategyDataSourceIdentifier() {
		// An absent data source stays empty. The cast holds for references created through this
		// class's constructor.
		return super.getDataSourceIdentifier().map(e ->
		{
			return (StrategyDataSourceIdentifier) e;
		});
	}
}
