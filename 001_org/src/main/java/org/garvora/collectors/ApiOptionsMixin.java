/*
 * Picocli mixin that adds the --api-max-retries and --api-retry-delay options to a collector
 * command.
 */
package org.garvora.collectors;

import lombok.Getter;

import picocli.CommandLine;

/**
 * Options of the collectors that call a web API.
 */
@Getter
public class ApiOptionsMixin {

    /**
     * The field initializer repeats the default, so the value is 5 even when the object is made
     * outside picocli.
     */
    @CommandLine.Option(names = "--api-max-retries", defaultValue = "5",
            description = "Specify how many times a failed API call is retried. Default is 5.")
    private int maxRetries = 5;

    @CommandLine.Option(names = "--api-retry-delay", defaultValue = "1000",
            description = "Specify the milliseconds to wait before retrying a failed API call. Default is 1000.")
    private long retryDelay = 1000;
}
