// Stands in for the host scanner's SDK (almero.connector.*): called members only.
package almero.connector.common;

import org.jetbrains.annotations.NotNull;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * An item together with the data source it belongs to.
 */
@EqualsAndHashCode
@ToString
public class ItemDesignator {
    private final @NotNull ItemIdentifier itemIdentifier;
    private final @NotNull DataSourceIdentifier dataSourceIdentifier;

    protected ItemDesignator(@NotNull ItemIdentifier itemIdentifier, @NotNull DataSourceIdentifier dataSourceIdentifier) {
        this.itemIdentifier = itemIdentifier;
        this.dataSourceIdentifier = dataSourceIdentifier;
    }

    public @NotNull ItemIdentifier getItemIdentifier() {
        return itemIdentifier;
    }

    public @NotNull DataSourceIdentifier getDataSourceIdentifier() {
        return dataSourceIdentifier;
    }
}
