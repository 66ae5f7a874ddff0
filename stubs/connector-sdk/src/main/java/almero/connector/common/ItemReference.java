// Stands in for the host scanner's SDK (almero.connector.*): called members only.
package almero.connector.common;

import java.util.Optional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Points to an item, in a data source when one is known.
 */
@EqualsAndHashCode
@ToString(doNotUseGetters = true)
public class ItemReference {
    private final @NotNull ItemIdentifier itemIdentifier;
    private final @Nullable DataSourceIdentifier dataSourceIdentifier;

    protected ItemReference(@NotNull ItemIdentifier itemIdentifier, @Nullable DataSourceIdentifier dataSourceIdentifier) {
        this.itemIdentifier = itemIdentifier;
        this.dataSourceIdentifier = dataSourceIdentifier;
    }

    public static ItemReference of(@NotNull ItemIdentifier itemIdentifier, @Nullable DataSourceIdentifier dataSourceIdentifier) {
        return new ItemReference(itemIdentifier, dataSourceIdentifier);
    }

    public @NotNull ItemIdentifier getItemIdentifier() {
        return itemIdentifier;
    }

    public Optional<DataSourceIdentifier> getDataSourceIdentifier() {
        return Optional.ofNullable(dataSourceIdentifier);
    }
}
