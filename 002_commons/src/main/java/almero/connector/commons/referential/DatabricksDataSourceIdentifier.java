/*
 * Builds the data source identifier of a Databricks workspace from its host, and pairs it with
 * table identifiers into item references. The constructor is private, so of is the only way in,
 * and every instance holds type and then host.
 */
package almero.connector.commons.referential;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import almero.connector.common.DataSourceIdentifier;
import almero.connector.common.IdentificationProperty;
import almero.connector.common.ItemReference;

/**
 * A Databricks workspace, identified by its host: type=databricks, host.
 */
public class DatabricksDataSourceIdentifier extends DataSourceIdentifier {

    public static final String TYPE_KEY = "type";

    public static final String TYPE_VALUE = "databricks";

    public static final String HOST_KEY = "host";

    private DatabricksDataSourceIdentifier(List<IdentificationProperty> properties) {
        super(properties);
    }

    /**
     * of("h") yields [type=databricks, host=h]; the host is stored as given, with no trimming or
     * case change.
     */
    public static DatabricksDataSourceIdentifier of(@NotNull String host) {
        return new DatabricksDataSourceIdentifier(List.of(
                IdentificationProperty.of(TYPE_KEY, TYPE_VALUE),
                IdentificationProperty.of(HOST_KEY, host)));
    }

    /**
     * The returned reference always carries this data source as its data source.
     */
    public ItemReference toItemReference(DatabricksTableIdentifier itemId) {
        return ItemReference.of(itemId, this);
    }
}
