package almero.connector.commons.itemdesignator;

import almero.connector.common.ItemDesignator;

/**
 * Parses an item designator into the type a processor works on.
 *
 * @param <T> the parsed type
 */
@FunctionalInterface
public interface PathParser<T> {

    T parse(ItemDesignator itemDesignator) throws InvalidItemDesignatorException;
}
