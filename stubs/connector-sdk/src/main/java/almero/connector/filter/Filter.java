// Stands in for the host scanner's SDK (almero.connector.*): called members only.
package almero.connector.filter;

/**
 * Tells which items a connector lets through.
 */
@FunctionalInterface
public interface Filter {

    boolean matches(FilterItem item);

    /**
     * The filter that lets every item through.
     */
    static Filter always() {
        return item -> true;
    }
}
