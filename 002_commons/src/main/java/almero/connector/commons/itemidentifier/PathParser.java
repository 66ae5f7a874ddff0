package almero.connector.commons.itemidentifier;

import almero.connector.common.ItemIdentifier;

/**
 * Parses an item identifier into the type a processor works on.
 *
 * @param <T> the parsed type
 */
@FunctionalInterface
public interface PathParser<T> {

    T parse(ItemIdentifier itemIdentifier) throws InvalidItemIdentifierException;
}
