/*
 * Runs APIs built by FeignApiBuilder against a local server from FeignExample. It checks
 * authentication, 404 dismissal, retry, error decoding, caching, recording, proxying and trust
 * stores. A fresh server is started before each test and closed after it, and config builds
 * connection configurations that point at it.
 */
package almero.connector.commons.http.feign;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import feign.FeignException;
import feign.RetryableException;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import almero.connector.ConnectionConfiguration;
import almero.connector.commons.http.feign.FeignExample.Item;
import almero.connector.commons.http.feign.FeignExample.ItemApi;
import almero.connector.commons.http.feign.FeignExample.LocalApiServer;

class FeignApiBuilderTest {

    private LocalApiServer server;

    @BeforeEach
    void start() throws Exception {
        server = new LocalApiServer();
    }

    @AfterEach
    void stop() {
        server.close();
    }

    /**
     * Every configuration has a URL plus the Basic credentials alice/secret, and the extra
     * arguments are key-value pairs added on top. For example, config(url, "connection.token",
     * "tok-0") gives four properties.
     */
    private static ConnectionConfiguration config(String url, String... keyValues) {
        var properties = new HashMap<String, String>(Map.of("connection.url", url,
                "connection.username", "alice", "connection.password", "secret"));
        for (int i = 0; i < keyValues.length; i += 2) {
            properties.put(keyValues[i], keyValues[i + 1]);
        }
        return new ConnectionConfiguration("test", properties);
    }

    private static ItemApi basicApi(ConnectionConfiguration configuration) {
        return FeignApiBuilder.create(ItemApi.class, configuration).withBasicAuth().build();
    }

    @Test
    void basicAuthCallDismisses404RetriesA503AndDecodesA500() {
        ItemApi api = FeignApiBuilder.create(ItemApi.class, config(server.url())).withBasicAuth().withDissmiss404().build();

        // Item "1" decodes, and with 404 dismissal enabled, "missing" becomes an empty Optional
        // rather than an error.
        assertEquals(Optional.of(new Item("1", "apple")), api.get("1"));
        assertEquals(Optional.empty(), api.get("missing"));
        assertEquals("flaky", api.get("flaky").orElseThrow().id());
        // Two hits on "flaky" mean the first answer was retried once before the item came back.
        assertEquals(2, server.hits("flaky"));
        assertEquals(500, assertThrows(FeignException.InternalServerError.class, () -> api.get("broken")).status());
        // Without withDissmiss404, the same missing item surfaces as FeignException.NotFound.
        assertThrows(FeignException.NotFound.class, () -> basicApi(config(server.url())).get("missing"));
    }

    @Test
    void oauth2TokenIsKeptUntilItExpiresAndARefusedClientFailsTheCall() throws Exception {
        var configuration = config(server.url(), "connection.oauth.client_id", "app", "connection.oauth.client_secret", "s3cr3t");
        ItemApi api = FeignApiBuilder.create(ItemApi.class, configuration).withTokenOrOAuth2Auth().build();

        api.get("1");
        api.get("1");
        // The second call reuses the first token, so the server issues only one.
        assertEquals(1, server.tokensIssued.get());
        // Waits 1100 ms, longer than the token lifetime the local server is expected to give, so
        // the third call fetches tok-2.
        Thread.sleep(1100);
        api.get("1");
        assertEquals(List.of("Bearer tok-1", "Bearer tok-1", "Bearer tok-2"), server.authorizations);

        var refused = config(server.url(), "connection.oauth.client_id", "app", "connection.oauth.client_secret", "wrong");
        ItemApi refusedApi = FeignApiBuilder.create(ItemApi.class, refused).withOAuth2().build();
        // A refused token request fails the call with IllegalStateException from the interceptor
        // rather than with a Feign error.
        assertThrows(IllegalStateException.class, () -> refusedApi.get("1"));
    }

    @Test
    void staticTokenWinsOverOAuth2AndAnEndpointIsRequired() {
        var configuration = config(server.url(), "connection.token", "tok-0",
                "connection.oauth.client_id", "app", "connection.oauth.client_secret", "s3cr3t");

        FeignApiBuilder.create(ItemApi.class, configuration).withTokenOrOAuth2Auth().build().get("1");

        // connection.token is used as the bearer, and no token is requested even though OAuth2
        // credentials are present.
        assertEquals(List.of("Bearer tok-0"), server.authorizations);
        assertEquals(0, server.tokensIssued.get());
        var noEndpoint = FeignApiBuilder.create(ItemApi.class, config(""));
        // An empty connection.url is refused when build runs, not when create does.
        assertEquals("Endpoint must be defined", assertThrows(IllegalArgumentException.class, noEndpoint::build).getMessage());
    }

    @Test
    void cacheCapabilityAnswersA304WithTheKeptResponse() {
        ItemApi api = FeignApiBuilder.create(ItemApi.class, config(server.url())).withBasicAuth().withCacheCapability().build();

        assertEquals(api.get("1"), api.get("1"));
        // The first GET carries no If-None-Match, the second sends the ETag from the first answer,
        // and the 304 yields an equal item.
        assertEquals(List.of("null", "\"v1\""), server.ifNoneMatch);
    }

    @Test
    void recordingWritesTheListedApisExchangesWithoutCredentials(@TempDir Path dir) throws Exception {
        basicApi(config(server.url(), "debug.record_http", dir.resolve("other").toString(), "debug.record_http_list", "OtherApi")).get("1");
        basicApi(config(server.url(), "debug.record_http", dir.resolve("items").toString(), "debug.record_http_list", "ItemApi")).get("1");

        // The call of the unlisted API is not recorded, so its directory is never created.
        assertFalse(Files.exists(dir.resolve("other")));
        // Recording files are named by sequence number, API simple name and method name.
        String recorded = Files.readString(dir.resolve("items/0001-ItemApi-get.txt"));
        assertTrue(recorded.startsWith("GET " + server.url() + "/items/1\n"), recorded);
        assertTrue(recorded.contains("HTTP 200") && recorded.contains("\"apple\""), recorded);
        // The Authorization header carrying the Basic credentials is left out of the recording.
        assertFalse(recorded.contains("Basic"), recorded);
    }

    @Test
    void proxyCarriesEveryCall() {
        // The ".invalid" host cannot resolve, so the call can only succeed through the proxy
        // pointed at the local server's port.
        var configuration = config("http://items.invalid", "connection.proxy.host", "127.0.0.1",
                "connection.proxy.port", String.valueOf(server.server.getAddress().getPort()));

        assertEquals("apple", basicApi(configuration).get("1").orElseThrow().name());
    }

    @Test
    void trustStoreNamedByTheConfigurationIsTheOneTrusted() throws Exception {
        String trustStore = Path.of(getClass().getResource("/localhost.p12").toURI()).toString();
        var https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(serverContext()));
        try (var tls = new LocalApiServer(https)) {
            var trusted = config(tls.url(), "connection.truststore.path", trustStore, "connection.truststore.password", "changeit");

            assertEquals("apple", basicApi(trusted).get("1").orElseThrow().name());
            // Without the trust store, the server's certificate is not trusted, and the test
            // expects the failed handshake to surface as RetryableException.
            assertThrows(RetryableException.class, () -> basicApi(config(tls.url())).get("1"));
            var missing = FeignApiBuilder.create(ItemApi.class, config(tls.url(), "connection.truststore.path", trustStore + ".absent"));
            // A trust store path that does not exist fails at build with IllegalArgumentException.
            assertThrows(IllegalArgumentException.class, missing::build);
        }
    }

    /**
     * The server uses as its key store the same PKCS12 file, with password changeit, that the
     * client uses as its trust store.
     */
    private static SSLContext serverContext() throws Exception {
        var keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = FeignApiBuilderTest.class.getResourceAsStream("/localhost.p12")) {
            keyStore.load(in, "changeit".toCharArray());
        }
        var keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, "changeit".toCharArray());
        var context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);
        return context;
    }
}
