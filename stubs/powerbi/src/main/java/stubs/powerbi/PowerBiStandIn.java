/*
 * Stand-in for the Power BI REST API and the Azure sign-in service that gives its tokens, which
 * can't be had here. It is a plain HTTP server on loopback that serves, from a JSON file that the
 * run names, the token endpoint (/<tenant>/oauth2/v2.0/token: client credentials, or the password
 * grant with a user) and the paths of /v1.0/myorg/ that the Power BI collector calls: the
 * workspaces (groups) the caller is a member of, their dashboards, tiles, reports, datasets and
 * dataset tables, the caller's own workspace, and, for an administrator only, every workspace with
 * its contents (admin/groups with $expand), the tiles of any dashboard and the apps. Lists of
 * workspaces and apps are paged with $top and $skip; where the file's pageSize is smaller than
 * $top, the rest comes through @odata.nextLink. The first throttledCalls calls of the API are
 * answered 429. Every answer is computed from the file: credentials are checked for each grant,
 * the bearer token on each call, and what the file doesn't hold is 404.
 *
 * Start: java -jar stubs/powerbi/target/powerbi-standin.jar <port, 0 for any free one> <data.json>
 */
package stubs.powerbi;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class PowerBiStandIn {

    /** The scope that a Power BI token is asked for. */
    static final String SCOPE = "https://analysis.windows.net/powerbi/api/.default";
    private static final String API = "/v1.0/myorg/";
    private static final ObjectMapper JSON = new ObjectMapper();

    private final JsonNode data;
    private final HttpServer server;
    /** The signed-in principal (a user name or a client id) of each token given. */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final AtomicInteger throttledCalls;

    public PowerBiStandIn(Path dataFile, int port) throws IOException {
        this.data = JSON.readTree(dataFile.toFile());
        this.throttledCalls = new AtomicInteger(data.path("throttledCalls").asInt());
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("Usage: java -jar powerbi-standin.jar <port, 0 for any free one> <data.json>");
            System.exit(2);
        }
        PowerBiStandIn standIn = new PowerBiStandIn(Path.of(args[1]), Integer.parseInt(args[0]));
        System.out.println("Power BI stand-in listening at " + standIn.getUrl());
    }

    /** The address that serves both the sign-in service and the API. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String path = exchange.getRequestURI().getPath();
            String[] segments = path.substring(1).split("/");
            if ("POST".equals(exchange.getRequestMethod()) && path.matches("/[^/]+/oauth2/v2\\.0/token")) {
                signIn(exchange, segments[0], parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            } else if (!"GET".equals(exchange.getRequestMethod()) || !path.startsWith(API)) {
                apiError(exchange, 404, "NotFound", "No such path: " + path);
            } else {
                String authorization = exchange.getRequestHeaders().getFirst("Authorization");
                String principal = authorization == null ? null : tokens.get(authorization.replaceFirst("^Bearer ", ""));
                if (principal == null) {
                    apiError(exchange, 401, "TokenNotValid", "The call carries no token that this service gave");
                } else if (throttledCalls.getAndDecrement() > 0) {
                    apiError(exchange, 429, "TooManyRequests", "Too many calls; try again later");
                } else {
                    List<String> route = List.of(path.substring(API.length()).split("/"));
                    Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
                    JsonNode answer = route.get(0).equals("admin") ? admin(exchange, principal, route, query)
                            : member(exchange, principal, route, query);
                    if (answer != null) {
                        send(exchange, 200, answer);
                    }
                }
            }
        }
    }

    /**
     * Checks the grant's credentials and gives a token: client credentials sign in the client in
     * the file's tenant; the password grant signs in a user, in that tenant or "organizations".
     */
    private void signIn(HttpExchange exchange, String tenant, Map<String, String> form) throws IOException {
        JsonNode client = find(data.path("clients"), "id", form.get("client_id"));
        String grant = form.getOrDefault("grant_type", "");
        String principal;
        if (client == null || !client.path("secret").asText().equals(form.get("client_secret"))) {
            signInError(exchange, 401, "invalid_client", "The client id or secret is not one this tenant knows.");
            return;
        } else if (!SCOPE.equals(form.get("scope"))) {
            signInError(exchange, 400, "invalid_scope", "The scope " + form.get("scope") + " is not the Power BI API's.");
            return;
        } else if (grant.equals("client_credentials") && tenant.equals(data.path("tenantId").asText())) {
            principal = client.path("id").asText();
        } else if (grant.equals("password") && (tenant.equals(data.path("tenantId").asText()) || tenant.equals("organizations"))) {
            JsonNode user = find(data.path("users"), "username", form.get("username"));
            if (user == null || !user.path("password").asText().equals(form.get("password"))) {
                signInError(exchange, 400, "invalid_grant", "The user name or password is wrong.");
                return;
            }
            principal = user.path("username").asText();
        } else {
            signInError(exchange, 400, "invalid_request", "No " + grant + " grant in tenant " + tenant + ".");
            return;
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, principal);
        send(exchange, 200, JSON.createObjectNode().put("token_type", "Bearer").put("expires_in", 3600).put("access_token", token));
    }

    /**
     * The paths of the caller's own workspaces: groups, groups/{id}/{kind}, the tiles of a
     * dashboard and the tables of a dataset, and the same without groups/{id} in the caller's own
     * workspace.
     */
    private JsonNode member(HttpExchange exchange, String principal, List<String> route, Map<String, String> query) throws IOException {
        if (route.equals(List.of("groups"))) {
            List<JsonNode> workspaces = new ArrayList<>();
            for (JsonNode workspace : data.path("workspaces")) {
                if (isMember(workspace, principal)) {
                    workspaces.add(strip(workspace, "members", "dashboards", "reports", "datasets"));
                }
            }
            return page(exchange, workspaces, query);
        }
        JsonNode workspace = data.path("myWorkspaces").path(principal);
        if (route.get(0).equals("groups")) {
            workspace = find(data.path("workspaces"), "id", route.get(1));
            if (workspace == null || !isMember(workspace, principal)) {
                return notFound(exchange, "workspace " + route.get(1));
            }
            route = route.subList(2, route.size());
        }
        return contents(exchange, workspace, route);
    }

    /**
     * A workspace's dashboards, reports or datasets, or the tiles of one dashboard
     * (dashboards/{id}/tiles) or the tables of one dataset (datasets/{id}/tables).
     */
    private JsonNode contents(HttpExchange exchange, JsonNode workspace, List<String> route) throws IOException {
        String kind = route.isEmpty() ? "" : route.get(0);
        if (!List.of("dashboards", "reports", "datasets").contains(kind) || route.size() == 2 || route.size() > 3) {
            return notFound(exchange, "path " + String.join("/", route));
        }
        if (route.size() == 1) {
            return values(workspace.path(kind), "tiles", "tables");
        }
        JsonNode item = find(workspace.path(kind), "id", route.get(1));
        String part = kind.equals("dashboards") ? "tiles" : kind.equals("datasets") ? "tables" : "";
        if (item == null || !route.get(2).equals(part)) {
            return notFound(exchange, kind + " " + route.get(1) + "/" + route.get(2));
        }
        return values(item.path(part));
    }

    /**
     * The admin paths, for an administrator only: admin/groups (with $expand of the contents),
     * admin/dashboards/{id}/tiles and admin/apps; the lists require $top.
     */
    private JsonNode admin(HttpExchange exchange, String principal, List<String> route, Map<String, String> query) throws IOException {
        boolean isAdmin = false;
        for (JsonNode admin : data.path("admins")) {
            isAdmin |= admin.asText().equals(principal);
        }
        if (!isAdmin) {
            apiError(exchange, 401, "PowerBINotAuthorizedException", principal + " is not a Power BI administrator");
            return null;
        }
        if (route.size() == 4 && route.get(1).equals("dashboards") && route.get(3).equals("tiles")) {
            for (JsonNode workspace : data.path("workspaces")) {
                JsonNode dashboard = find(workspace.path("dashboards"), "id", route.get(2));
                if (dashboard != null) {
                    return values(dashboard.path("tiles"));
                }
            }
            return notFound(exchange, "dashboard " + route.get(2));
        }
        if (route.size() != 2 || !List.of("groups", "apps").contains(route.get(1))) {
            return notFound(exchange, "path " + String.join("/", route));
        }
        if (!query.containsKey("$top")) {
            apiError(exchange, 400, "InvalidRequest", "$top is required");
            return null;
        }
        List<JsonNode> items = new ArrayList<>();
        List<String> expanded = List.of(query.getOrDefault("$expand", "").split(","));
        for (JsonNode item : data.path(route.get(1).equals("groups") ? "workspaces" : "apps")) {
            ObjectNode copy = strip(item, "members");
            for (String kind : route.get(1).equals("groups") ? List.of("dashboards", "reports", "datasets") : List.<String>of()) {
                if (expanded.contains(kind)) {
                    copy.set(kind, values(item.path(kind), "tiles", "tables").get("value"));
                } else {
                    copy.remove(kind);
                }
            }
            items.add(copy);
        }
        return page(exchange, items, query);
    }

    /**
     * One page of a list, $skip items on, at most $top (and the file's pageSize) long; when the
     * page size cuts the requested items short, a link to the rest.
     */
    private JsonNode page(HttpExchange exchange, List<JsonNode> items, Map<String, String> query) {
        int top = Integer.parseInt(query.getOrDefault("$top", String.valueOf(items.size())));
        int skip = Integer.parseInt(query.getOrDefault("$skip", "0"));
        int size = Math.min(top, data.path("pageSize").asInt(Integer.MAX_VALUE));
        List<JsonNode> page = items.subList(Math.min(skip, items.size()), Math.min(skip + size, items.size()));
        ObjectNode answer = JSON.createObjectNode().put("@odata.count", items.size());
        answer.putArray("value").addAll(page);
        if (size < top && skip + size < items.size()) {
            String expand = query.containsKey("$expand") ? "&$expand=" + query.get("$expand") : "";
            answer.put("@odata.nextLink", "http://" + exchange.getRequestHeaders().getFirst("Host")
                    + exchange.getRequestURI().getPath() + "?$top=" + (top - size) + "&$skip=" + (skip + size) + expand);
        }
        return answer;
    }

    private static boolean isMember(JsonNode workspace, String principal) {
        for (JsonNode member : workspace.path("members")) {
            if (member.asText().equals(principal)) {
                return true;
            }
        }
        return false;
    }

    private static JsonNode find(JsonNode items, String field, String value) {
        for (JsonNode item : items) {
            if (item.path(field).asText().equals(value)) {
                return item;
            }
        }
        return null;
    }

    /** The items as a list answer, each without the given fields. */
    private static ObjectNode values(JsonNode items, String... hidden) {
        ObjectNode answer = JSON.createObjectNode();
        ArrayNode values = answer.putArray("value");
        for (JsonNode item : items) {
            values.add(strip(item, hidden));
        }
        return answer;
    }

    private static ObjectNode strip(JsonNode item, String... hidden) {
        ObjectNode copy = item.deepCopy();
        copy.remove(List.of(hidden));
        return copy;
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> values = new HashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                String[] parts = pair.split("=", 2);
                values.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return values;
    }

    private JsonNode notFound(HttpExchange exchange, String what) throws IOException {
        apiError(exchange, 404, "ItemNotFound", "No " + what);
        return null;
    }

    private static void apiError(HttpExchange exchange, int status, String code, String message) throws IOException {
        ObjectNode answer = JSON.createObjectNode();
        answer.putObject("error").put("code", code).put("message", message);
        send(exchange, status, answer);
    }

    private static void signInError(HttpExchange exchange, int status, String error, String description) throws IOException {
        send(exchange, status, JSON.createObjectNode().put("error", error).put("error_description", description));
    }

    private static void send(HttpExchange exchange, int status, JsonNode body) throws IOException {
        byte[] bytes = JSON.writeValueAsBytes(body);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
