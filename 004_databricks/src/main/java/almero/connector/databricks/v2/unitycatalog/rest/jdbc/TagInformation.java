/*
 * Immutable tag name and value pair; Lombok rejects a null name, while the value may be null.
 */
package almero.connector.databricks.v2.unitycatalog.rest.jdbc;

import lombok.Data;
import lombok.NonNull;

import org.jetbrains.annotations.Nullable;

@Data
public final class TagInformation {
    @NonNull
    private final String tagName;
    @Nullable
    private final String tagValue;
}
