/*
 * Fetches an OAuth2 client-credentials token lazily, on the first request and again once the
 * cached token expires, and sets it as a Bearer header. Feign calls apply for each request. apply
 * goes through the synchronized token method, which holds the shared token and its expiry. That
 * method calls requestToken over the interceptor's own HTTP client.
 */
package almero.connector.commons.http.feign;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import feign.RequestInterceptor;
import feign.RequestTemplate;

import java.io.Closeable;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.apache.hc.client5.http.classic.methods.HttpPost;
import org.apache.hc.client5.http.entity.UrlEncodedFormEntity;
import org.apache.hc.client5.http.impl.classic.CloseableHttpClient;
import org.apache.hc.core5.http.NameValuePair;
import org.apache.hc.core5.http.io.entity.EntityUtils;
import org.apache.hc.core5.http.message.BasicNameValuePair;
import org.jetbrains.annotations.Nullable;

import almero.connector.commons.api.TrustStoreConfig;
import almero.connector.commons.log.SimpleLogger;
import lombok.Builder;

/**
 * Gets an access token from an OAuth2 token endpoint by the client-credentials grant (client id
 * and secret sent by HTTP Basic, optional scope), keeps it until its expires_in has passed, and
 * sends it as {@code Authorization: Bearer <token>}. A token without expires_in is kept. Closing
 * the interceptor releases its HTTP client.
 */
public class OAuth2FeignInterceptor implements RequestInterceptor, Closeable {

    private static final SimpleLogger log = SimpleLogger.of(OAuth2FeignInterceptor.class);

    private static final ObjectMapper mapper = new ObjectMapper();

    private final String endpoint;

    private final String clientId;

    private final String clientSecret;

    private final @Nullable String scope;

    private final CloseableHttpClient httpClient;

    private @Nullable String accessToken;

    /**
     * Starts at Instant.MIN, so the time test alone also counts as expired before any fetch.
     */
    private Instant expiresAt = Instant.MIN;

    @Builder
    private OAuth2FeignInterceptor(String endpoint, String clientId, String clientSecret, @Nullable String scope,
                                   @Nullable TrustStoreConfig trustStoreConfig) {
        this.endpoint = endpoint;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.scope = scope;
        this.httpClient = ApacheHttp5ClientBuilder.create().trustStoreConfig(trustStoreConfig).build();
    }

    @Override
    public void apply(RequestTemplate template) {
        template.header("Authorization", "Bearer " + token());
    }

    @Override
    public void close() throws IOException {
        httpClient.close();
    }

    /**
     * Synchronized so that concurrent requests never fetch twice for one expiry and never read the
     * token while it is being replaced.
     */
    private synchronized String token() {
        // A token is fetched again once now reaches expiresAt. For example, with expires_in 1 and
        // a fetch at time T, any call at T plus one second or later fetches again.
        if (accessToken == null || !Instant.now().isBefore(expiresAt)) {
            JsonNode answer = requestToken();
            // asText(null) gives null both for a missing field and for a JSON null.
            accessToken = answer.path("access_token").asText(null);
            if (accessToken == null) {
                // accessToken stays null here, so the next request tries the endpoint again.
                throw log.entry("oauth2_token_missing").with("endpoint", endpoint).exception(IllegalStateException::new);
            }
            // expires_in 3600 gives now plus one hour; a missing expires_in gives Instant.MAX,
            // which the time test never reaches.
            expiresAt = answer.hasNonNull("expires_in")
                    ? Instant.now().plusSeconds(answer.get("expires_in").asLong())
                    : Instant.MAX;
        }
        return accessToken;
    }

    /**
     * @throws IllegalStateException if the endpoint cannot be reached or does not answer 200
     */
    private JsonNode requestToken() {
        // A mutable copy, because scope may be appended; a null or empty scope sends no scope
        // field at all.
        List<NameValuePair> form = new ArrayList<>(List.of(new BasicNameValuePair("grant_type", "client_credentials")));
        if (scope != null && !scope.isEmpty()) {
            form.add(new BasicNameValuePair("scope", scope));
        }
        var post = new HttpPost(endpoint);
        // The client id and secret go as Basic credentials; for example, "app" and "s3cr3t" are
        // encoded as the string "app:s3cr3t".
        post.setHeader("Authorization", "Basic " + Base64.getEncoder()
                .encodeToString((clientId + ":" + clientSecret).getBytes(StandardCharsets.UTF_8)));
        post.setEntity(new UrlEncodedFormEntity(form, StandardCharsets.UTF_8));
        try {
            return httpClient.execute(post, response -> {
                // This IllegalStateException is not one of the exception types caught below.
                if (response.getCode() != 200) {
                    throw log.entry("oauth2_token_request_failed")
                            .with("endpoint", endpoint)
                            .with("status", response.getCode())
                            .exception(IllegalStateException::new);
                }
                // Jackson parse errors are IOExceptions, so they end in the catch below as a
                // failed request.
                return mapper.readTree(EntityUtils.toString(response.getEntity()));
            });
        } catch (IOException | IllegalArgumentException e) {
            throw log.entry("oauth2_token_request_failed")
                    .with("endpoint", endpoint)
                    .exception(e, IllegalStateException::new);
        }
    }
}
