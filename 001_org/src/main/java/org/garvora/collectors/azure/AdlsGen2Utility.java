package org.garvora.collectors.azure;

/**
 * Endpoints of a storage account.
 */
public class AdlsGen2Utility {

    private static final String ENDPOINT_SUFFIX = "core.windows.net";

    public static String getDfsEndpoint(String accountName) {
        return "https://" + accountName + ".dfs." + ENDPOINT_SUFFIX;
    }

    public static String getBlobEndpoint(String accountName) {
        return "https://" + accountName + ".blob." + ENDPOINT_SUFFIX;
    }
}
