package almero.connector.databricks.v2.unitycatalog.rest.client.model.tables;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.NoArgsConstructor;
import lombok.Value;

/**
 * A Unity Catalog catalog; catalogType is SYSTEM_CATALOG for the system catalog.
 */
@Value
@NoArgsConstructor(force = true, access = AccessLevel.PRIVATE)
@AllArgsConstructor
public class Catalog {
    String name;
    @JsonProperty("catalog_type")
    String catalogType;
}
