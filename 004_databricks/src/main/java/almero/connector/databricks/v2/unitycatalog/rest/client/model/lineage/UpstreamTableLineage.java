/*
 * Immutable lineage response whose upstreams list is exposed both by its own getter and as the
 * generic item list of DatabricksApiResponse.
 */
package almero.connector.databricks.v2.unitycatalog.rest.client.model.lineage;

import java.util.List;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.ToString;

import almero.connector.databricks.v2.unitycatalog.rest.client.model.DatabricksApiResponse;

/**
 * Wraps the list of upstream table lineage entries.
 */
@Getter
@EqualsAndHashCode
@ToString
@AllArgsConstructor
@NoArgsConstructor(access = AccessLevel.PRIVATE, force = true)
public final class UpstreamTableLineage implements DatabricksApiResponse<TableLineageStream> {
    private final List<TableLineageStream> upstreams;

    @Override
    public List<TableLineageStream> getItems() {
        // Returns the stored list itself, not a copy, so callers see the same instance the getter
        // gives.
        return upstreams;
    }
}
