/*
 * Builds the data source identifier of a Snowflake account, and joins it with table identifiers
 * into item references. The constructor is private, so of is the sole factory, and each instance
 * holds type and then account, in that order.
 */
package almero.connector.commons.referential;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import almero.connector.common.DataSourceIdentifier;
import almero.connector.common.IdentificationProperty;
import almero.connector.common.ItemReference;

/**
 * A Snowflake account, identified by its account id: type=snowflake, account.
 */
public class SnowflakeDataSourceIdentifier extends DataSourceIdentifier {

    public static final String TYPE_KEY = "type";

    public static final String TYPE_VALUE = "snowflake";

    public static final String ACCOUNT_KEY = "account";

    private SnowflakeDataSourceIdentifier(List<IdentificationProperty> properties) {
        super(properties);
    }

    /**
     * of("A1") gives [type=snowflake, account=A1]; the account id is kept exactly as passed.
     */
    public static SnowflakeDataSourceIdentifier of(@NotNull String accountId) {
        return new SnowflakeDataSourceIdentifier(List.of(
                IdentificationProperty.of(TYPE_KEY, TYPE_VALUE),
                IdentificationProperty.of(ACCOUNT_KEY, accountId)));
    }

    /**
     * The returned reference always carries this data source as its data source.
     */
    public ItemReference toItemReference(SnowflakeTableIdentifier itemId) {
        // ItemReference.of takes the item identifier first and then the data source.
        return ItemReference.of(itemId, this);
    }
}
