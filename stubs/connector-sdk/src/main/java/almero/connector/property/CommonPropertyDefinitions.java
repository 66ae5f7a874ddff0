// Stands in for the host scanner's SDK (almero.connector.*): called members only.
package almero.connector.property;

/**
 * Properties shared by the connectors.
 */
public final class CommonPropertyDefinitions {

    public static final LongTextPropertyDefinition SQL_QUERY = new LongTextPropertyDefinition("SQL Query");

    public static final TagPropertyDefinition SQL_QUERY_DIALECT = new TagPropertyDefinition("SQL Query Dialect");

    private CommonPropertyDefinitions() {
    }
}
