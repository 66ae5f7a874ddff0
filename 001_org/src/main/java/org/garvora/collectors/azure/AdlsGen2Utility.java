package org.garvora.collectors.azure;

import java.util.HashMap;
import java.util.Map;

import com.azure.core.management.AzureEnvironment;

/**
 * Endpoints of Azure and of a storage account. Each is a setting, a Java system property, whose
 * default is Azure's public cloud: azure.authority-host (the sign-in host), azure.resource-manager-endpoint
 * and azure.storage-endpoint-suffix. A suffix that is an IP address with its port, as a storage
 * emulator is reached, puts the account in the path: https://127.0.0.1:10000/account.
 */
public class AdlsGen2Utility {

    public static final String AUTHORITY_HOST_PROPERTY = "azure.authority-host";
    public static final String RESOURCE_MANAGER_ENDPOINT_PROPERTY = "azure.resource-manager-endpoint";
    public static final String STORAGE_ENDPOINT_SUFFIX_PROPERTY = "azure.storage-endpoint-suffix";

    private static final String ENDPOINT_SUFFIX = "core.windows.net";

    public static String getDfsEndpoint(String accountName) {
        return getEndpoint(accountName, "dfs");
    }

    public static String getBlobEndpoint(String accountName) {
        return getEndpoint(accountName, "blob");
    }

    private static String getEndpoint(String accountName, String service) {
        String suffix = System.getProperty(STORAGE_ENDPOINT_SUFFIX_PROPERTY, ENDPOINT_SUFFIX);
        return suffix.matches("[0-9.]+:[0-9]+") ? "https://" + suffix + "/" + accountName
                : "https://" + accountName + "." + service + "." + suffix;
    }

    /**
     * Azure's public cloud, with the sign-in host and the resource manager that the settings name.
     */
    public static AzureEnvironment getAzureEnvironment() {
        String authorityHost = System.getProperty(AUTHORITY_HOST_PROPERTY);
        String resourceManager = System.getProperty(RESOURCE_MANAGER_ENDPOINT_PROPERTY);
        if (authorityHost == null && resourceManager == null) {
            return AzureEnvironment.AZURE;
        }
        Map<String, String> endpoints = new HashMap<>(AzureEnvironment.AZURE.getEndpoints());
        endpoints.put("activeDirectoryEndpointUrl", authorityHost == null ? AzureEnvironment.AZURE.getActiveDirectoryEndpoint() : authorityHost);
        endpoints.put("resourceManagerEndpointUrl", resourceManager == null ? AzureEnvironment.AZURE.getResourceManagerEndpoint() : resourceManager);
        return new AzureEnvironment(endpoints);
    }
}
