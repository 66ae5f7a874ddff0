package almero.connector.commons.datasource;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public final class SnowflakeUtils {

    private static final String SNOWFLAKE_DOMAIN = ".snowflakecomputing.com";

    private SnowflakeUtils() {
    }

    /**
     * The account id is what stands before the Snowflake domain, region included:
     * "xy12345.eu-west-1.snowflakecomputing.com" gives "xy12345.eu-west-1". A host without that
     * domain is the account id itself.
     */
    public static String extractAccountIdFromHost(@NotNull String host) {
        int end = host.toLowerCase(Locale.ROOT).indexOf(SNOWFLAKE_DOMAIN);
        return end < 0 ? host : host.substring(0, end);
    }
}
