/*
 * Wraps the schema list of an API response so generic code can read it through getItems, next to
 * Catalogs and Tables.
 */
package almero.connector.databricks.v2.unitycatalog.rest.client.model.tables;

import java.util.List;

import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.RequiredArgsConstructor;
import lombok.ToString;

import almero.connector.databricks.v2.unitycatalog.rest.client.model.DatabricksApiResponse;

@EqualsAndHashCode
@ToString
@RequiredArgsConstructor
@NoArgsConstructor(force = true, access = AccessLevel.PRIVATE)
public final class Schemas implements DatabricksApiResponse<Schema> {
    @Getter
    private final List<Schema> schemas;

    /**
     * Returns the same list as getSchemas; it is null when the object comes from the private
     * no-argument constructor and is never filled in.
     */
    @Override
    public List<Schema> getItems() { return schemas; }
}
