/*
 * Stand-in for a Databricks workspace, which can't be had here: a small HTTP server on loopback
 * serving the workspace's OIDC token endpoint and the Unity Catalog, lineage and jobs REST paths
 * that the connector calls, from the workspace JSON file that a run names. Every answer is computed
 * from that file:
 * - POST /oidc/v1/token: the client-credentials grant for a service principal of the file (client id
 *   and secret by HTTP Basic or in the form); it hands out a bearer token for an hour, and every
 *   other path asks for a live one;
 * - GET /api/2.1/unity-catalog/catalogs, schemas (catalog_name) and tables (catalog_name,
 *   schema_name): the file's entries, a page at a time when max_results is set (page_token, and
 *   next_page_token while more are left), all of them otherwise;
 * - GET /api/2.1/unity-catalog/tables/{full_name}: the table with its columns, constraints and view
 *   dependencies;
 * - GET /api/2.0/lineage-tracking/table-lineage (table_name): the tables that the jobs writing the
 *   table read, with those jobs, and the tables a view depends on;
 * - GET /api/2.0/lineage-tracking/column-lineage (table_name, column_name): the columns that the
 *   jobs' column lineage leads to the column and from it;
 * - GET /api/2.1/jobs/get (job_id): the job, without the lineage that the file gives it.
 * Unknown catalogs, schemas and tables answer 404, unknown jobs and bad parameters 400, as the
 * workspace does, with an error_code and a message.
 */
package databricks.standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

public class DatabricksRestStandIn implements AutoCloseable {

    private static final ObjectMapper mapper = new ObjectMapper();

    private static final long TOKEN_LIFETIME_SECONDS = 3600;

    private final JsonNode workspace;

    private final Map<String, Instant> tokens = new ConcurrentHashMap<>();

    private final HttpServer server;

    private record Answer(int status, JsonNode body) {
    }

    private DatabricksRestStandIn(JsonNode workspace, int port) throws IOException {
        this.workspace = workspace;
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Starts the stand-in on the loopback address.
     *
     * @param port the port, or 0 for any free one
     */
    public static DatabricksRestStandIn start(Path workspaceFile, int port) throws IOException {
        return new DatabricksRestStandIn(mapper.readTree(Files.readString(workspaceFile)), port);
    }

    /**
     * Arguments: the workspace JSON file, then the port (default: any free one).
     */
    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: java -jar databricks-rest.jar <workspace.json> [port]");
            System.exit(2);
        }
        DatabricksRestStandIn standIn = start(Path.of(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("Databricks workspace stand-in at " + standIn.url());
    }

    /**
     * @return the workspace URL, e.g. http://127.0.0.1:8765
     */
    public String url() {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            Answer answer;
            try {
                answer = answer(exchange);
            } catch (IllegalArgumentException e) {
                answer = error(400, "INVALID_PARAMETER_VALUE", e.getMessage());
            }
            byte[] body = mapper.writeValueAsBytes(answer.body());
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(answer.status(), body.length);
            exchange.getResponseBody().write(body);
        }
    }

    private Answer answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        if (path.equals("/oidc/v1/token") && method.equals("POST")) {
            return token(exchange);
        }
        Instant expiry = tokens.get(Optional.ofNullable(exchange.getRequestHeaders().getFirst("Authorization"))
                .map(header -> header.replaceFirst("^Bearer ", "")).orElse(""));
        if (expiry == null || expiry.isBefore(Instant.now())) {
            return error(401, "UNAUTHENTICATED", "Credential was not sent, or is not a live bearer token of this workspace.");
        }
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        String tablePath = "/api/2.1/unity-catalog/tables/";
        if (!method.equals("GET")) {
            return error(404, "ENDPOINT_NOT_FOUND", "No API found for '" + method + " " + path + "'.");
        }
        if (path.startsWith(tablePath)) {
            String fullName = path.substring(tablePath.length());
            return table(fullName).map(table -> new Answer(200, table)).orElseGet(() -> noTable(fullName));
        }
        return switch (path) {
            case "/api/2.1/unity-catalog/catalogs" -> page("catalogs", entries("catalogs", catalog -> true), query);
            case "/api/2.1/unity-catalog/schemas" -> schemas(query);
            case "/api/2.1/unity-catalog/tables" -> tables(query);
            case "/api/2.0/lineage-tracking/table-lineage" -> tableLineage(required(query, "table_name"));
            case "/api/2.0/lineage-tracking/column-lineage" ->
                    columnLineage(required(query, "table_name"), required(query, "column_name"));
            case "/api/2.1/jobs/get" -> job(required(query, "job_id"));
            default -> error(404, "ENDPOINT_NOT_FOUND", "No API found for '" + method + " " + path + "'.");
        };
    }

    private Answer token(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization != null && authorization.startsWith("Basic ")) {
            String[] idAndSecret = new String(Base64.getDecoder().decode(authorization.substring(6)), StandardCharsets.UTF_8)
                    .split(":", 2);
            form.put("client_id", idAndSecret[0]);
            form.put("client_secret", idAndSecret.length > 1 ? idAndSecret[1] : "");
        }
        if (!"client_credentials".equals(form.get("grant_type"))) {
            return oauthError(400, "unsupported_grant_type", "Only the client_credentials grant is supported.");
        }
        boolean known = entries("service_principals", principal -> true).stream()
                .anyMatch(principal -> principal.path("client_id").asText().equals(form.get("client_id"))
                        && principal.path("client_secret").asText().equals(form.get("client_secret")));
        if (!known) {
            return oauthError(401, "invalid_client", "Client authentication failed: unknown client id or wrong secret.");
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, Instant.now().plusSeconds(TOKEN_LIFETIME_SECONDS));
        ObjectNode body = mapper.createObjectNode()
                .put("access_token", token)
                .put("token_type", "Bearer")
                .put("expires_in", TOKEN_LIFETIME_SECONDS);
        return new Answer(200, body.put("scope", form.getOrDefault("scope", "all-apis")));
    }

    private Answer schemas(Map<String, String> query) {
        String catalog = required(query, "catalog_name");
        if (entries("catalogs", has("name", catalog)).isEmpty()) {
            return error(404, "CATALOG_DOES_NOT_EXIST", "Catalog '" + catalog + "' does not exist.");
        }
        List<JsonNode> schemas = new ArrayList<>();
        for (JsonNode schema : entries("schemas", has("catalog_name", catalog))) {
            schemas.add(((ObjectNode) schema.deepCopy()).put("full_name", catalog + "." + schema.path("name").asText()));
        }
        return page("schemas", schemas, query);
    }

    private Answer tables(Map<String, String> query) {
        String catalog = required(query, "catalog_name");
        String schema = required(query, "schema_name");
        if (entries("schemas", has("catalog_name", catalog).and(has("name", schema))).isEmpty()) {
            return error(404, "SCHEMA_DOES_NOT_EXIST", "Schema '" + catalog + "." + schema + "' does not exist.");
        }
        List<JsonNode> tables = new ArrayList<>();
        for (JsonNode table : entries("tables", has("catalog_name", catalog).and(has("schema_name", schema)))) {
            tables.add(withFullName(table));
        }
        return page("tables", tables, query);
    }

    /**
     * The tables that the jobs writing the table read, each with those jobs, then the tables that
     * a view depends on.
     */
    private Answer tableLineage(String fullName) {
        Optional<ObjectNode> table = table(fullName);
        if (table.isEmpty()) {
            return noTable(fullName);
        }
        Map<String, ObjectNode> upstreams = new LinkedHashMap<>();
        for (JsonNode job : entries("jobs", job -> names(job.path("writes")).contains(fullName))) {
            for (String read : names(job.path("reads"))) {
                ObjectNode jobInfo = upstream(upstreams, read).withArrayProperty("jobInfos").addObject();
                jobInfo.set("workspace_id", workspace.path("workspace_id"));
                jobInfo.set("job_id", job.path("job_id"));
            }
        }
        for (JsonNode dependency : table.get().path("view_dependencies").path("dependencies")) {
            upstream(upstreams, dependency.path("table").path("table_full_name").asText());
        }
        ObjectNode body = mapper.createObjectNode();
        body.putArray("upstreams").addAll(upstreams.values());
        return new Answer(200, body);
    }

    private static ObjectNode upstream(Map<String, ObjectNode> upstreams, String fullName) {
        return upstreams.computeIfAbsent(fullName, name -> {
            String[] parts = name.split("\\.", 3);
            ObjectNode upstream = mapper.createObjectNode();
            upstream.putObject("tableInfo").put("name", parts[2]).put("catalog_name", parts[0]).put("schema_name", parts[1]);
            return upstream;
        });
    }

    /**
     * The columns that the jobs' column lineage (source and target as catalog.schema.table.column)
     * leads to the column and from it.
     */
    private Answer columnLineage(String tableName, String columnName) {
        if (table(tableName).isEmpty()) {
            return noTable(tableName);
        }
        String column = tableName + "." + columnName;
        Set<String> upstream = new LinkedHashSet<>();
        Set<String> downstream = new LinkedHashSet<>();
        for (JsonNode job : entries("jobs", job -> true)) {
            for (JsonNode edge : job.path("column_lineage")) {
                if (edge.path("target").asText().equals(column)) {
                    upstream.add(edge.path("source").asText());
                }
                if (edge.path("source").asText().equals(column)) {
                    downstream.add(edge.path("target").asText());
                }
            }
        }
        ObjectNode body = mapper.createObjectNode();
        upstream.forEach(name -> columnReference(body.withArrayProperty("upstream_cols").addObject(), name));
        downstream.forEach(name -> columnReference(body.withArrayProperty("downstream_cols").addObject(), name));
        return new Answer(200, body);
    }

    private static void columnReference(ObjectNode reference, String fullName) {
        String[] parts = fullName.split("\\.", 4);
        reference.put("name", parts[3]).put("catalog_name", parts[0]).put("schema_name", parts[1]).put("table_name", parts[2]);
    }

    private Answer job(String jobId) {
        return entries("jobs", job -> job.path("job_id").asText().equals(jobId)).stream()
                .findFirst()
                .map(job -> new Answer(200, ((ObjectNode) job.deepCopy()).without(List.of("reads", "writes", "column_lineage"))))
                .orElseGet(() -> error(400, "INVALID_PARAMETER_VALUE", "Job " + jobId + " does not exist."));
    }

    private Optional<ObjectNode> table(String fullName) {
        return entries("tables", table -> fullName(table).equals(fullName)).stream().findFirst().map(this::withFullName);
    }

    private ObjectNode withFullName(JsonNode table) {
        return ((ObjectNode) table.deepCopy()).put("full_name", fullName(table));
    }

    private static String fullName(JsonNode table) {
        return table.path("catalog_name").asText() + "." + table.path("schema_name").asText() + "." + table.path("name").asText();
    }

    private static Answer noTable(String fullName) {
        return error(404, "TABLE_DOES_NOT_EXIST", "Table '" + fullName + "' does not exist.");
    }

    private List<JsonNode> entries(String key, Predicate<JsonNode> filter) {
        List<JsonNode> entries = new ArrayList<>();
        workspace.path(key).forEach(entry -> {
            if (filter.test(entry)) {
                entries.add(entry);
            }
        });
        return entries;
    }

    private static Predicate<JsonNode> has(String key, String value) {
        return entry -> entry.path(key).asText().equals(value);
    }

    private static List<String> names(JsonNode array) {
        List<String> names = new ArrayList<>();
        array.forEach(name -> names.add(name.asText()));
        return names;
    }

    /**
     * One page of the entries: from the offset that page_token holds, at most max_results of them
     * when it is set and not 0, with next_page_token while more are left.
     */
    private static Answer page(String key, List<JsonNode> entries, Map<String, String> query) {
        int from = Integer.parseInt(query.getOrDefault("page_token", "0"));
        int size = Integer.parseInt(query.getOrDefault("max_results", "0"));
        if (from < 0 || from > entries.size()) {
            throw new IllegalArgumentException("Invalid page_token '" + query.get("page_token") + "'.");
        }
        int to = size <= 0 ? entries.size() : Math.min(entries.size(), from + size);
        ObjectNode body = mapper.createObjectNode();
        body.putArray(key).addAll(entries.subList(from, to));
        if (to < entries.size()) {
            body.put("next_page_token", String.valueOf(to));
        }
        return new Answer(200, body);
    }

    private static String required(Map<String, String> query, String name) {
        String value = query.get(name);
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException("Missing required parameter '" + name + "'.");
        }
        return value;
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> values = new HashMap<>();
        for (String pair : encoded == null || encoded.isEmpty() ? new String[0] : encoded.split("&")) {
            String[] nameAndValue = pair.split("=", 2);
            values.put(URLDecoder.decode(nameAndValue[0], StandardCharsets.UTF_8),
                    nameAndValue.length > 1 ? URLDecoder.decode(nameAndValue[1], StandardCharsets.UTF_8) : "");
        }
        return values;
    }

    private static Answer error(int status, String code, String message) {
        return new Answer(status, mapper.createObjectNode().put("error_code", code).put("message", message));
    }

    private static Answer oauthError(int status, String code, String description) {
        return new Answer(status, mapper.createObjectNode().put("error", code).put("error_description", description));
    }
}
