/*
 * Wraps the table list of an API response so generic code can read it through getItems. The
 * element type is the shared Table from the commons client package.
 */
package almero.connector.databricks.v2.unitycatalog.rest.client.model.tables;

import java.util.List;

import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.RequiredArgsConstructor;
import lombok.ToString;

import almero.connector.databricks.v2.commons.client.Table;
import almero.connector.databricks.v2.unitycatalog.rest.client.model.DatabricksApiResponse;

@EqualsAndHashCode
@ToString
@RequiredArgsConstructor
@NoArgsConstructor(force = true, access = AccessLevel.PRIVATE)
public final class Tables implements DatabricksApiResponse<Table> {
    @Getter
    private final List<Table> tables;

    /**
     * Returns the same list as getTables; it is null when the object comes from the private
     * no-argument constructor and is never filled in.
     */
    @Override
    public List<Table> getItems() { return tables; }
}
