package almero.connector.databricks.v2.unitycatalog.rest.client.model;

import java.util.List;

/**
 * An abstract interface to represent a Databricks API response
 *
 * @param <E> the response item Type
 */
public interface DatabricksApiResponse<E> {

    /**
     * Gives callers one accessor for the item list, whatever the response's JSON key is called.
     */
    List<E> getItems();
}
