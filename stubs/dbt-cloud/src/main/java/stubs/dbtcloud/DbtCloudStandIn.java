/*
 * Stand-in for the dbt Cloud administrative API, which can't be had here. It is an HTTP server on
 * the loopback address that answers the calls of the dbt Cloud collector from a data folder, read
 * anew for every request:
 *   accounts.json      [{"id", "name", "tokens": [the API keys that may read the account]}]
 *   projects.json      [{"id", "account_id", "name", "connection": {"type", "details": {...}}}]
 *   environments.json  [{"id", "account_id", "project_id", "name", "credentials": {...}}]
 *   jobs.json          [{"id", "account_id", "project_id", "environment_id", "name"}]
 *   runs.json          [{"id", "account_id", "project_id", "environment_id", "job_definition_id",
 *                        "status", "finished_at", "artifacts_saved", ...}]
 *   runs/<run id>/     the run's artifacts: manifest.json, catalog.json, run_results.json
 * It serves
 *   GET /api/v3/accounts/{account}/projects/
 *   GET /api/v3/accounts/{account}/projects/{project}/environments/
 *   GET /api/v2/accounts/{account}/jobs/
 *   GET /api/v2/accounts/{account}/runs/
 *   GET /api/v2/accounts/{account}/runs/{run}/
 *   GET /api/v2/accounts/{account}/runs/{run}/artifacts/{file}
 * Lists hold the account's items that match the filters project_id, environment_id,
 * job_definition_id and status, sorted by order_by (a field, descending after a "-"), paged by
 * offset and limit (at most 100). Answers come in the API's envelope {"status": {"code",
 * "is_success", "user_message"}, "data", "extra": {"pagination": {"count", "total_count"}}}; an
 * artifact comes as its file. A request whose "Authorization: Token <key>" (or Bearer) is not one
 * of the account's tokens gets 401, one for what the folder doesn't hold 404.
 */
package stubs.dbtcloud;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DbtCloudStandIn {

    private static final ObjectMapper MAPPER = new ObjectMapper();
    private static final List<String> FILTERS =
            List.of("account_id", "project_id", "environment_id", "job_definition_id", "status");
    private static final int MAX_LIMIT = 100;

    private final Path folder;
    private final HttpServer server;

    private DbtCloudStandIn(Path folder, HttpServer server) {
        this.folder = folder;
        this.server = server;
    }

    /**
     * Serves the data folder on the loopback port given, on any free one for 0.
     */
    public static DbtCloudStandIn start(Path folder, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        DbtCloudStandIn standIn = new DbtCloudStandIn(folder, server);
        server.createContext("/", standIn::handle);
        server.start();
        return standIn;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Arguments: the port (0: any free one, printed), then the data folder.
     */
    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: java -jar dbt-cloud-standin.jar <port> <data folder>");
            System.exit(2);
        }
        DbtCloudStandIn standIn = start(Path.of(args[1]), Integer.parseInt(args[0]));
        System.out.println("dbt Cloud stand-in listening at http://127.0.0.1:" + standIn.getPort());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String[] path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/+");
            if (!"GET".equals(exchange.getRequestMethod()) || path.length < 5
                    || !path[0].equals("api") || !path[2].equals("accounts")) {
                sendStatus(exchange, 404, "The requested resource could not be found.");
                return;
            }
            String accountId = path[3];
            JsonNode account = find(read("accounts.json"), Map.of("id", accountId));
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            String token = authorization == null ? "" : authorization.replaceFirst("^(Token|Bearer) ", "");
            if (account == null || !contains(account.path("tokens"), token)) {
                sendStatus(exchange, 401, "Invalid token.");
                return;
            }
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            query.put("account_id", accountId);
            String[] rest = Arrays.copyOfRange(path, 4, path.length);
            String route = path[1] + " " + rest[0] + " " + rest.length;
            switch (route) {
                case "v3 projects 1" -> sendList(exchange, "projects.json", query);
                case "v3 projects 3" -> {
                    if (!rest[2].equals("environments")
                            || find(read("projects.json"), Map.of("account_id", accountId, "id", rest[1])) == null) {
                        sendStatus(exchange, 404, "The requested resource could not be found.");
                        return;
                    }
                    query.put("project_id", rest[1]);
                    sendList(exchange, "environments.json", query);
                }
                case "v2 jobs 1" -> sendList(exchange, "jobs.json", query);
                case "v2 runs 1" -> sendList(exchange, "runs.json", query);
                case "v2 runs 2", "v2 runs 4" -> {
                    JsonNode run = find(read("runs.json"), Map.of("account_id", accountId, "id", rest[1]));
                    Path artifact = rest.length == 4 && rest[2].equals("artifacts")
                            ? folder.resolve("runs").resolve(rest[1]).resolve(rest[3]) : null;
                    if (run == null || rest.length == 4 && (artifact == null || !Files.isRegularFile(artifact))) {
                        sendStatus(exchange, 404, "The requested resource could not be found.");
                    } else if (artifact != null) {
                        send(exchange, 200, Files.readAllBytes(artifact));
                    } else {
                        sendEnvelope(exchange, 200, "Success!", run, null);
                    }
                }
                default -> sendStatus(exchange, 404, "The requested resource could not be found.");
            }
        }
    }

    private void sendList(HttpExchange exchange, String file, Map<String, String> query) throws IOException {
        List<JsonNode> items = new ArrayList<>();
        read(file).forEach(item -> {
            if (matches(item, query)) {
                items.add(item);
            }
        });
        String orderBy = query.get("order_by");
        if (orderBy != null) {
            Comparator<JsonNode> order = Comparator.comparing(item -> item.path(orderBy.replaceFirst("^-", "")),
                    (a, b) -> a.isNumber() && b.isNumber()
                            ? Double.compare(a.asDouble(), b.asDouble()) : a.asText().compareTo(b.asText()));
            items.sort(orderBy.startsWith("-") ? order.reversed() : order);
        }
        int offset = Math.min(Integer.parseInt(query.getOrDefault("offset", "0")), items.size());
        int limit = Math.min(Integer.parseInt(query.getOrDefault("limit", String.valueOf(MAX_LIMIT))), MAX_LIMIT);
        ArrayNode page = MAPPER.createArrayNode().addAll(items.subList(offset, Math.min(items.size(), offset + limit)));
        ObjectNode pagination = MAPPER.createObjectNode();
        pagination.put("count", page.size());
        pagination.put("total_count", items.size());
        sendEnvelope(exchange, 200, "Success!", page, pagination);
    }

    private void sendStatus(HttpExchange exchange, int code, String message) throws IOException {
        sendEnvelope(exchange, code, message, null, null);
    }

    private void sendEnvelope(HttpExchange exchange, int code, String message, JsonNode data, JsonNode pagination)
            throws IOException {
        ObjectNode body = MAPPER.createObjectNode();
        ObjectNode status = body.putObject("status");
        status.put("code", code);
        status.put("is_success", code == 200);
        status.put("user_message", message);
        body.set("data", data);
        if (pagination != null) {
            body.putObject("extra").set("pagination", pagination);
        }
        send(exchange, code, MAPPER.writeValueAsBytes(body));
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, body.length);
        exchange.getResponseBody().write(body);
    }

    /**
     * The items of a file of the folder; none when it is absent.
     */
    private JsonNode read(String file) throws IOException {
        Path path = folder.resolve(file);
        return Files.exists(path) ? MAPPER.readTree(path.toFile()) : MAPPER.createArrayNode();
    }

    private static JsonNode find(JsonNode items, Map<String, String> fields) {
        for (JsonNode item : items) {
            if (matches(item, fields)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Whether the item holds the value of each filter among the fields.
     */
    private static boolean matches(JsonNode item, Map<String, String> fields) {
        return fields.entrySet().stream()
                .filter(field -> field.getKey().equals("id") || FILTERS.contains(field.getKey()))
                .allMatch(field -> item.path(field.getKey()).asText().equals(field.getValue()));
    }

    private static boolean contains(JsonNode values, String value) {
        for (JsonNode node : values) {
            if (node.asText().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] nameValue = pair.split("=", 2);
                query.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
                        nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }
}
