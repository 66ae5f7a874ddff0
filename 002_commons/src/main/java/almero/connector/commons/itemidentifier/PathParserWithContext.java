package almero.connector.commons.itemidentifier;

import almero.connector.common.ItemIdentifier;
import almero.connector.commons.log.TracingContext;

/**
 * Parses an item identifier into the type a processor works on, with the item's tracing context.
 *
 * @param <T> the parsed type
 */
@FunctionalInterface
public interface PathParserWithContext<T> {

    T parse(TracingContext ctx, ItemIdentifier itemIdentifier) throws InvalidItemIdentifierException;
}
