// Stands in for the host scanner's SDK (almero.connector.*): called members only.
package almero.connector.common;

import almero.connector.property.PropertyValues;

/**
 * An item extracted from a source: a dataset, a process...
 */
public interface Item {

    ItemIdentifier getItemIdentifier();

    PropertyValues getProperties();
}
