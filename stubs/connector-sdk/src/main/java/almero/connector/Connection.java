// Stands in for the host scanner's SDK (almero.connector.*): called members only.
package almero.connector;

import java.util.stream.Stream;

import almero.connector.common.DataSourceIdentifier;
import almero.connector.common.Item;
import almero.connector.common.ItemIdentifier;
import almero.connector.common.ItemInventory;

/**
 * An open connection to a source: it lists the source's items and extracts the items the host asks
 * for. The host closes it when done.
 */
public interface Connection extends AutoCloseable {

    /**
     * @return the data source every item of this connection belongs to
     */
    DataSourceIdentifier getDataSourceIdentifier();

    /**
     * @return every item of the source
     */
    Stream<ItemInventory> inventory();

    /**
     * @return the items extracted for the given identifiers, with the items that describe them (such
     * as their lineage); identifiers the connection cannot extract give no item
     */
    Stream<Item> extractItems(Stream<ItemIdentifier> itemIdentifiers);

    /**
     * Releases what the connection holds.
     */
    @Override
    void close();
}
