/*
 * Finds the run whose artifacts are to be read through the dbt Cloud API, then downloads them and
 * builds the warehouse location. getArtifacts first resolves the project by id or name, then the
 * optional environment and job, and last the run. All but the first of these lookups add their id
 * to one filter map, which narrows the later list queries. List lookups go through find, which
 * pages until an item matches. Every request goes through send, on the one shared HttpClient. get
 * throws on any status but 200, while artifact turns a 404 into a warning and a null.
 */
package org.garvora.collectors.dbt;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.garvora.CollectorException;
import org.garvora.KosCollectorsTerms;
import org.garvora.collectors.ApiCalls;
import org.garvora.collectors.dbt.model.DbtCatalog;
import org.garvora.collectors.dbt.model.DbtManifest;
import org.garvora.collectors.dbt.model.DbtRunResults;
import org.garvora.collectors.dbt.model.Output;
import org.garvora.collectors.jdbc.ConnectionFactory;

/**
 * Collector that reads the artifacts of a dbt Cloud run through the dbt Cloud administrative API:
 * the run given, or else the newest successful run of the project (and environment and job) that
 * saved its artifacts. The warehouse location is the project's connection with the credentials of
 * the run's environment.
 */
@Slf4j
public final class DbtCloudCollector
        extends AbstractDbtCollector<DbtCloudCollectorConfig, DbtCollectorArtifactsContext> {

    /**
     * Returned by getCollectorName. Keep it equal to the label in DbtCloudCommand.
     */
    static final String COLLECTOR_NAME = "dbt Cloud";
    /**
     * Used by send when no host is configured.
     */
    static final String DEFAULT_HOST = "cloud.getdbt.com";
    /** The status of a run that succeeded. */
    private static final String RUN_STATUS_SUCCESS = "10";
    /**
     * The limit of each list request; find moves its offset forward by this much on each page.
     */
    private static final int PAGE_SIZE = 100;

    private final HttpClient httpClient = HttpClient.newHttpClient();

    public DbtCloudCollector(ConnectionFactory connectionFactory) {
        super(connectionFactory);
    }

    @Override
    protected DbtArtifacts<DbtCollectorArtifactsContext> getArtifacts(DbtCloudCollectorConfig config) {
        // Shared by the v2 and v3 paths, which differ only in their version prefix.
        String accountPath = "/accounts/" + config.getAccount() + "/";
        // The project must match either way; its id is read as text so that it can go into paths
        // and query values.
        JsonNode project = find(config, "v3" + accountPath + "projects/", Map.of(), idOrName(config.getProject()))
                .orElseThrow(() -> new CollectorException("dbt Cloud account " + config.getAccount()
                        + " holds no project " + config.getProject()));
        String projectId = project.path("id").asText();
        String environmentsPath = "v3" + accountPath + "projects/" + projectId + "/environments/";

        // Insertion order keeps the query string in a fixed order. The map grows from project to
        // environment to job, so each later lookup is filtered by the earlier ones.
        Map<String, String> filters = new LinkedHashMap<>();
        filters.put("project_id", projectId);
        if (config.getEnvironmentIdOrName() != null) {
            filters.put("environment_id", find(config, environmentsPath, Map.of(), idOrName(config.getEnvironmentIdOrName()))
                    .orElseThrow(() -> new CollectorException("dbt Cloud project " + config.getProject()
                            + " holds no environment " + config.getEnvironmentIdOrName()))
                    .path("id").asText());
        }
        if (config.getJobIdOrName() != null) {
            // Unlike the environment lookup, this passes the filters, so the job is sought only
            // within the project and, when given, the environment.
            filters.put("job_definition_id", find(config, "v2" + accountPath + "jobs/", filters, idOrName(config.getJobIdOrName()))
                    .orElseThrow(() -> new CollectorException("dbt Cloud project " + config.getProject()
                            + " holds no job " + config.getJobIdOrName()))
                    .path("id").asText());
        }

        JsonNode run;
        // A run named by id is fetched directly and then faces the same artifacts_saved check
        // below; here that check can fail.
        if (config.getRunIdentifier() != null) {
            run = get(config, "v2" + accountPath + "runs/" + config.getRunIdentifier() + "/").path("data");
        } else {
            // Added to the same filters, so the runs list is limited to the project, environment
            // and job already chosen, newest first. find then takes the first run that saved
            // artifacts.
            filters.put("status", RUN_STATUS_SUCCESS);
            filters.put("order_by", "-finished_at");
            run = find(config, "v2" + accountPath + "runs/", filters, r -> r.path("artifacts_saved").asBoolean())
                    .orElseThrow(() -> new CollectorException("dbt Cloud project " + config.getProject()
                            + " has no successful run that saved its artifacts"));
        }
        String runId = run.path("id").asText();
        if (!run.path("artifacts_saved").asBoolean()) {
            throw new CollectorException("dbt Cloud run " + runId + " saved no artifacts");
        }
        log.info(logMessageHandler.handleCollectorStatusMessage("Cataloging the artifacts of dbt Cloud run " + runId));

        // The credentials come from the run's own environment, not the configured one. When no
        // environment matches, they are null and output uses the connection details alone.
        String environmentId = run.path("environment_id").asText();
        JsonNode credentials = find(config, environmentsPath, Map.of(), e -> e.path("id").asText().equals(environmentId))
                .map(e -> e.path("credentials")).orElse(null);
        String artifactsPath = "v2" + accountPath + "runs/" + runId + "/artifacts/";
        // A missing manifest or catalog comes back as null, and collectDetail then writes nothing
        // beyond the catalog itself.
        return DbtArtifacts.<DbtCollectorArtifactsContext>builder()
                .manifest(artifact(config, artifactsPath, "manifest.json", DbtManifest.class))
                .catalog(artifact(config, artifactsPath, "catalog.json", DbtCatalog.class))
                .runResults(artifact(config, artifactsPath, "run_results.json", DbtRunResults.class))
                .selectedOutput(output(project.path("connection"), credentials))
                .build();
    }

    @Override
    protected Output createOutputFromConfig(
            DbtCloudCollectorConfig config,
            DbtManifest.Metadata manifestMetadata,
            Output output) {
        return Output.fromConfig(config, manifestMetadata, output, getEventReporter());
    }

    @Override
    protected String getCollectorName() {
        return COLLECTOR_NAME;
    }

    /**
     * The warehouse location in the terms of a profile's output: the connection's type and details
     * (its hostname as the host), with the text values of the environment's credentials over them.
     */
    private static Output output(JsonNode connection, JsonNode credentials) {
        ObjectNode output = OBJECT_MAPPER.createObjectNode();
        // A connection without an object under details leaves the output empty but for its type.
        if (connection.path("details") instanceof ObjectNode details) {
            output.setAll(details.deepCopy());
        }
        // Renamed so that it reaches the Output's host, e.g. {"hostname":"h"} becomes
        // {"host":"h"}.
        if (output.has("hostname")) {
            output.set("host", output.remove("hostname"));
        }
        if (credentials != null) {
            credentials.fields().forEachRemaining(field -> {
                // Only text credentials are copied, and each overwrites a detail of the same key;
                // numbers, booleans and nested objects are skipped.
                if (field.getValue().isTextual()) {
                    output.set(field.getKey(), field.getValue());
                }
            });
        }
        // Set last so that no detail or credential can replace the connection's type; a connection
        // without a text type puts a JSON null here.
        output.put("type", connection.path("type").textValue());
        // OBJECT_MAPPER maps snake-case keys to fields and skips keys that Output doesn't name.
        return OBJECT_MAPPER.convertValue(output, Output.class);
    }

    private static Predicate<JsonNode> idOrName(String idOrName) {
        // Ids are compared as text, so a numeric id 42 matches the configured "42".
        return item -> item.path("id").asText().equals(idOrName) || item.path("name").asText().equals(idOrName);
    }

    /**
     * The first item of a list that matches, read page by page.
     */
    private Optional<JsonNode> find(DbtCloudCollectorConfig config, String path, Map<String, String> filters,
                                    Predicate<JsonNode> match) {
        // The offset runs 0, 100, 200 and so on. With total_count 250, the page at 200 holds 50
        // items, and 200 + 50 >= 250 ends the search. When total_count is absent it reads as 0, so
        // only the first page is searched.
        for (int offset = 0; ; offset += PAGE_SIZE) {
            Map<String, String> query = new LinkedHashMap<>(filters);
            query.put("offset", String.valueOf(offset));
            query.put("limit", String.valueOf(PAGE_SIZE));
            // Only the values are URL-encoded; the keys are fixed names.
            JsonNode page = get(config, path + "?" + query.entrySet().stream()
                    .map(e -> e.getKey() + "=" + URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8))
                    .collect(Collectors.joining("&")));
            for (JsonNode item : page.path("data")) {
                if (match.test(item)) {
                    return Optional.of(item);
                }
            }
            if (offset + page.path("data").size() >= page.path("extra").path("pagination").path("total_count").asInt()) {
                return Optional.empty();
            }
        }
    }

    private JsonNode get(DbtCloudCollectorConfig config, String path) {
        HttpResponse<byte[]> response = send(config, path);
        // The error carries the status, URI and response body.
        if (response.statusCode() != 200) {
            throw failure(response);
        }
        try {
            return OBJECT_MAPPER.readTree(response.body());
        } catch (IOException e) {
            throw new CollectorException("dbt Cloud answered " + response.uri() + " with invalid JSON", e);
        }
    }

    private static CollectorException failure(HttpResponse<byte[]> response) {
        return new CollectorException("dbt Cloud answered " + response.statusCode() + " to " + response.uri()
                + ": " + new String(response.body(), StandardCharsets.UTF_8));
    }

    /**
     * Null, with a warning, when the run does not hold the artifact or it can't be parsed.
     */
    private <T> T artifact(DbtCloudCollectorConfig config, String artifactsPath, String fileName, Class<T> type) {
        HttpResponse<byte[]> response = send(config, artifactsPath + fileName);
        // Only a 404 counts as a missing artifact. The warning says the catalog can still be
        // written without run_results.json but not without the other two.
        if (response.statusCode() == 404) {
            reportWarning(KosCollectorsTerms.CollectorExecutionMessageTypeEnum.Configuration,
                    fileName + " not found in the run's artifacts" + (fileName.equals("run_results.json")
                            ? ". Catalog will be produced but missing detailed data." : ", unable to produce catalog"),
                    null);
            return null;
        }
        // Any other status but 200 aborts the collection instead of being warned about.
        if (response.statusCode() != 200) {
            throw failure(response);
        }
        try {
            // A body that doesn't parse gives a warning and a null, the same as a missing
            // artifact.
            return OBJECT_MAPPER.readValue(response.body(), type);
        } catch (IOException e) {
            reportWarning(KosCollectorsTerms.CollectorExecutionMessageTypeEnum.Other,
                    "Unexpected error parsing " + fileName + " file", e);
            return null;
        }
    }

    /**
     * Sends a GET to the API with the key and the configured headers. A call that fails to connect,
     * or that the service answers with 429 or a server error, is tried again after the retry delay,
     * up to the configured number of retries.
     */
    private HttpResponse<byte[]> send(DbtCloudCollectorConfig config, String path) {
        String host = config.getDbtCloudHost() == null ? DEFAULT_HOST : config.getDbtCloudHost();
        HttpRequest.Builder request = HttpRequest.newBuilder(
                        URI.create((host.contains("://") ? host : "https://" + host).replaceFirst("/+$", "") + "/api/" + path))
                .header("Authorization", "Token " + config.getDbtCloudApiKey())
                .header("Accept", "application/json");
        if (config.getApiHttpHeaders() != null) {
            for (String header : config.getApiHttpHeaders()) {
                // Splits at the first "=" only, so "X-A=b=c" sends header X-A with value b=c; a
                // header without "=" stops the run.
                String[] nameValue = header.split("=", 2);
                if (nameValue.length < 2) {
                    throw new CollectorException("HTTP header " + header + " is not of the form name=value");
                }
                request.header(nameValue[0], nameValue[1]);
            }
        }
        try {
            return ApiCalls.send(httpClient, request.build(), config.getMaxRetries(), config.getRetryDelay(),
                    failure -> log.warn("Calling dbt Cloud at {} failed ({}); retrying", host, failure));
        } catch (IOException e) {
            throw new CollectorException("Unable to reach dbt Cloud at " + host, e);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that catching the exception cleared, before wrapping it
            // in a CollectorException.
            Thread.currentThread().interrupt();
            throw new CollectorException("Interrupted while calling dbt Cloud", e);
        }
    }
}
