/*
 * Runs a demonstration of FeignApiBuilder against a loopback server it starts and stops itself.
 * First a client using basic auth asks for an existing item, a missing one, a "flaky" one and a
 * "broken" one. Then a client using OAuth2 client credentials makes calls before and after the
 * one-second token lifetime has passed. The server records hits per item, the Authorization and
 * If-None-Match headers it receives, and the number of tokens it has issued, in thread-safe fields
 * that main reads to print what happened. The server starts in its constructor, so url() can be
 * called as soon as it exists.
 */
package almero.connector.commons.http.feign;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsServer;

import feign.FeignException;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;

import almero.connector.ConnectionConfiguration;

/**
 * The README's example for 003_feign: a typed API called through FeignApiBuilder against the
 * local server below, with basic auth, then with OAuth2 client credentials.
 */
public class FeignExample {

    @Path("/items")
    public interface ItemApi {
        @GET
        @Path("/{id}")
        Optional<Item> get(@PathParam("id") String id);
    }

    public record Item(String id, String name) {
    }

    public static void main(String[] args) throws Exception {
        // try-with-resources stops the server even when a call below throws.
        try (var server = new LocalApiServer()) {
            var basic = new ConnectionConfiguration("example", Map.of("connection.url", server.url(),
                    "connection.username", "alice", "connection.password", "secret"));
            // The server answers 404 for any id other than 1, flaky and broken, and
            // withDissmiss404 is set for that case.
            ItemApi api = FeignApiBuilder.create(ItemApi.class, basic).withBasicAuth().withDissmiss404().build();
            System.out.println("get(1)       -> " + api.get("1"));
            System.out.println("get(missing) -> " + api.get("missing"));
            // hits is read after the call returns; the server always answers the first "flaky"
            // request with 503 and later ones with 200.
            System.out.println("get(flaky)   -> " + api.get("flaky") + " after " + server.hits("flaky") + " requests");
            try {
                // The server answers 500 here, and the catch prints the status carried by the
                // resulting FeignException.
                api.get("broken");
            } catch (FeignException e) {
                System.out.println("get(broken)  -> " + e.getClass().getName() + " status " + e.status());
            }

            var oauth = new ConnectionConfiguration("example", Map.of("connection.url", server.url(),
                    "connection.oauth.client_id", "app", "connection.oauth.client_secret", "s3cr3t"));
            // The result owns its HTTP client, which is why close() is called on it at the end.
            var closeableApi = FeignApiBuilder.create(ItemApi.class, oauth).withOAuth2().buildWithClosableHttpClient();
            closeableApi.getApi().get("1");
            closeableApi.getApi().get("1");
            System.out.println("two calls    -> tokens issued: " + server.tokensIssued.get());
            // The wait of 1100 ms is longer than the default tokenLifetime of one second that the
            // server writes into expires_in.
            Thread.sleep(1100);
            closeableApi.getApi().get("1");
            System.out.println("after expiry -> tokens issued: " + server.tokensIssued.get() + ", sent: "
                    + server.authorizations.stream().filter(a -> a.startsWith("Bearer")).toList());
            closeableApi.close();
        }
    }

    /**
     * Loopback HTTP server. /items/{id} answers the user alice:secret or a token it issued: item 1
     * (with an ETag, and 304 when If-None-Match matches), 503 then 200 for "flaky", 500 for
     * "broken", 404 otherwise. /oauth2/token issues tokens of tokenLifetime seconds to app:s3cr3t.
     */
    public static class LocalApiServer implements AutoCloseable {
        /**
         * The field is public and the second constructor accepts any HttpServer, so an HttpsServer
         * can be passed in; url() then reports https.
         */
        public final HttpServer server;
        /**
         * Counts tokens issued and also numbers them: the token handed out Nth is "tok-N".
         */
        public final AtomicInteger tokensIssued = new AtomicInteger();
        /**
         * Each /items request adds its Authorization header in arrival order, or the text "null"
         * when the header is absent.
         */
        public final List<String> authorizations = new CopyOnWriteArrayList<>();
        public final List<String> ifNoneMatch = new CopyOnWriteArrayList<>();
        /**
         * Written into expires_in at each token request; it is volatile because handlers read it
         * on the server's thread.
         */
        public volatile long tokenLifetime = 1;
        /**
         * Counts every request per item id, including requests later refused with 401.
         */
        private final Map<String, AtomicInteger> hits = new ConcurrentHashMap<>();

        public LocalApiServer() throws IOException {
            // Port 0 lets the system choose a free port, and a backlog of 0 asks for the system
            // default.
            this(HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0));
        }

        public LocalApiServer(HttpServer server) {
            this.server = server;
            server.createContext("/items/", this::item);
            server.createContext("/oauth2/token", this::token);
            server.start();
        }

        public String url() {
            // Reports the port actually bound, which is known only after binding to port 0.
            return (server instanceof HttpsServer ? "https" : "http") + "://127.0.0.1:" + server.getAddress().getPort();
        }

        public int hits(String id) {
            // getOrDefault does not insert, so an id never requested reports 0.
            return hits.getOrDefault(id, new AtomicInteger()).get();
        }

        private void item(HttpExchange exchange) throws IOException {
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            authorizations.add(String.valueOf(auth));
            // For example, "/items/flaky" gives the id "flaky".
            String id = exchange.getRequestURI().getPath().substring("/items/".length());
            int hit = hits.computeIfAbsent(id, k -> new AtomicInteger()).incrementAndGet();
            // substring(11) skips "Bearer tok-". Any token number up to the current count passes,
            // so expiry is not checked here.
            boolean issued = auth != null && auth.startsWith("Bearer tok-")
                    && Integer.parseInt(auth.substring(11)) <= tokensIssued.get();
            String etag = exchange.getRequestHeaders().getFirst("If-None-Match");
            ifNoneMatch.add(String.valueOf(etag));
            // A request passes with either an issued token or the exact Basic header for
            // alice:secret.
            if (!issued && !("Basic " + base64("alice:secret")).equals(auth)) {
                send(exchange, 401, "");
            } else if (id.equals("1") && "\"v1\"".equals(etag)) {
                send(exchange, 304, "");
            } else if (id.equals("1") || (id.equals("flaky") && hit > 1)) {
                exchange.getResponseHeaders().add("ETag", "\"v1\"");
                // The body carries a colour property for which Item has no component.
                send(exchange, 200, "{\"id\":\"" + id + "\",\"name\":\"apple\",\"colour\":\"red\"}");
            } else {
                send(exchange, id.equals("flaky") ? 503 : id.equals("broken") ? 500 : 404, "");
            }
        }

        private void token(HttpExchange exchange) throws IOException {
            // The form body is read in full before any response is sent.
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // The client must send Basic app:s3cr3t and a form containing
            // grant_type=client_credentials; otherwise the answer is 401 invalid_client.
            if (!("Basic " + base64("app:s3cr3t")).equals(exchange.getRequestHeaders().getFirst("Authorization"))
                    || !form.contains("grant_type=client_credentials")) {
                send(exchange, 401, "{\"error\":\"invalid_client\"}");
                return;
            }
            // incrementAndGet makes the first token tok-1, so a token's number never exceeds the
            // count that item() compares it with.
            send(exchange, 200, "{\"access_token\":\"tok-" + tokensIssued.incrementAndGet()
                    + "\",\"token_type\":\"Bearer\",\"expires_in\":" + tokenLifetime + "}");
        }

        private static String base64(String text) {
            return java.util.Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
        }

        private static void send(HttpExchange exchange, int status, String body) throws IOException {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // A length of -1 sends no body at all; it is used for 304 and for every empty body.
            exchange.sendResponseHeaders(status, status == 304 || bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            // Closing the exchange ends the response and frees its streams.
            exchange.close();
        }

        @Override
        public void close() {
            // A delay of 0 stops at once, without waiting for exchanges still in progress.
            server.stop(0);
        }
    }
}
