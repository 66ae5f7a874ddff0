/*
 * Holds the ADLS Gen2 collector's settings: the Azure sign-in credentials, the subscription, which
 * accounts to read and a resource limit. Each field carries the IRI of the option it holds, under
 * the ADLS options namespace. The client secret is kept out of both the run's recorded
 * configuration and toString. With toBuilder, a copy can be made with some fields changed.
 */
package org.garvora.collectors.azure;

import java.util.List;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

import org.garvora.KosCollectorConfig;
import org.garvora.annotations.CollectorConfigurationOptionIri;
import org.garvora.annotations.ExcludedCollectorConfigurationProperty;

@Getter @EqualsAndHashCode(callSuper = true) @ToString(callSuper = true)
@SuperBuilder(toBuilder = true)
public class AdlsGen2CollectorConfig extends KosCollectorConfig {

    /**
     * Each option IRI below is this namespace plus a local name, for example ClientIdOption.
     */
    public static final String ADLS_COLLECTOR_OPTIONS_NS = "https://open-kos.org/schema/collectors/options/adls/instances/";

    public static final String ADLS_COLLECTOR_CLIENT_ID_OPTION_IRI = ADLS_COLLECTOR_OPTIONS_NS + "ClientIdOption";
    public static final String ADLS_COLLECTOR_CLIENT_SECRET_OPTION_IRI = ADLS_COLLECTOR_OPTIONS_NS + "ClientSecretOption";
    public static final String ADLS_COLLECTOR_TENANT_ID_OPTION_IRI = ADLS_COLLECTOR_OPTIONS_NS + "TenantIdOption";
    public static final String ADLS_COLLECTOR_SUBSCRIPTION_ID_OPTION_IRI = ADLS_COLLECTOR_OPTIONS_NS + "SubscriptionIdOption";
    public static final String ADLS_COLLECTOR_STORAGE_ACCOUNT_OPTION_IRI = ADLS_COLLECTOR_OPTIONS_NS + "StorageAccountOption";
    public static final String ADLS_COLLECTOR_MAX_RESOURCE_LIMIT_OPTION_IRI = ADLS_COLLECTOR_OPTIONS_NS + "MaxResourceLimitOption";

    @CollectorConfigurationOptionIri(ADLS_COLLECTOR_CLIENT_ID_OPTION_IRI)
    private String clientId;

    /**
     * Excluded both from the configuration recorded in the catalog and from the Lombok toString,
     * so the secret appears in neither.
     */
    @CollectorConfigurationOptionIri(ADLS_COLLECTOR_CLIENT_SECRET_OPTION_IRI)
    @ExcludedCollectorConfigurationProperty @ToString.Exclude
    private String clientSecret;

    @CollectorConfigurationOptionIri(ADLS_COLLECTOR_TENANT_ID_OPTION_IRI)
    private String tenantId;

    @CollectorConfigurationOptionIri(ADLS_COLLECTOR_SUBSCRIPTION_ID_OPTION_IRI)
    private String subscriptionId;

    /** Empty means every HNS-enabled account of the subscription. */
    @CollectorConfigurationOptionIri(ADLS_COLLECTOR_STORAGE_ACCOUNT_OPTION_IRI)
    @Builder.Default
    private List<String> storageAccountNames = List.of();

    /** Null means the collector's default limit. */
    @CollectorConfigurationOptionIri(ADLS_COLLECTOR_MAX_RESOURCE_LIMIT_OPTION_IRI)
    private Integer maxResourceLimit;
}
