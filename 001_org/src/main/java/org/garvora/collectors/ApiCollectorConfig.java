/*
 * Carries the retry settings of web-API collectors. Each field is tagged with the IRI of the
 * collector option it holds.
 */
package org.garvora.collectors;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

import org.garvora.KosCollectorConfig;
import org.garvora.annotations.CollectorConfigurationOptionIri;

/**
 * The settings of the collectors that call a web API.
 */
@Getter @EqualsAndHashCode(callSuper = true) @ToString(callSuper = true)
@SuperBuilder
public class ApiCollectorConfig extends KosCollectorConfig {

    /**
     * Both IRIs sit in the inherited core options namespace rather than in a collector-specific
     * one.
     */
    public static final String MAX_RETRIES_OPTION_IRI = CORE_COLLECTOR_OPTIONS_NS + "ApiMaxRetriesOption";
    public static final String RETRY_DELAY_OPTION_IRI = CORE_COLLECTOR_OPTIONS_NS + "ApiRetryDelayOption";

    /**
     * The builder sets no default, so a builder that omits this field leaves 0, which makes
     * ApiCalls.send return after the first attempt.
     */
    @CollectorConfigurationOptionIri(MAX_RETRIES_OPTION_IRI)
    private int maxRetries;
    /** Milliseconds between retries. */
    @CollectorConfigurationOptionIri(RETRY_DELAY_OPTION_IRI)
    private long retryDelay;
}
