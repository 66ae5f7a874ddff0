package almero.connector.databricks.v2.commons.client;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.NoArgsConstructor;
import lombok.Value;

import org.jetbrains.annotations.Nullable;

/**
 * One dependency of a view; table is null when the dependency is not a table.
 */
@Value
@NoArgsConstructor(force = true, access = AccessLevel.PRIVATE)
@AllArgsConstructor
public class ViewDependency {

    @Nullable
    TableDependency table;

}
