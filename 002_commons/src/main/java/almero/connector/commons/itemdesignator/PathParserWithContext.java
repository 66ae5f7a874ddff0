package almero.connector.commons.itemdesignator;

import almero.connector.common.ItemDesignator;
import almero.connector.commons.log.TracingContext;

/**
 * Parses an item designator into the type a processor works on, with the item's tracing context.
 *
 * @param <T> the parsed type
 */
@FunctionalInterface
public interface PathParserWithContext<T> {

    T parse(TracingContext ctx, ItemDesignator itemDesignator) throws InvalidItemDesignatorException;
}
