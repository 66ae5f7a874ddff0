/*
 * Immutable wrapper for the list of dependencies of a view, which Table holds in its
 * view_dependencies field.
 */
package almero.connector.databricks.v2.commons.client;

import java.util.List;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.NoArgsConstructor;
import lombok.Value;

import org.jetbrains.annotations.Nullable;

@Value
@NoArgsConstructor(force = true, access = AccessLevel.PRIVATE)
@AllArgsConstructor
public class ViewDependencies {

    /**
     * May be null rather than empty, so check before iterating.
     */
    @Nullable
    List<ViewDependency> dependencies;

}
