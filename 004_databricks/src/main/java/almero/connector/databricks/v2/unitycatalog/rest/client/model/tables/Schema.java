package almero.connector.databricks.v2.unitycatalog.rest.client.model.tables;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.NoArgsConstructor;
import lombok.Value;

/**
 * A Unity Catalog schema of a catalog.
 */
@Value
@NoArgsConstructor(force = true, access = AccessLevel.PRIVATE)
@AllArgsConstructor
public class Schema {
    String name;
}
