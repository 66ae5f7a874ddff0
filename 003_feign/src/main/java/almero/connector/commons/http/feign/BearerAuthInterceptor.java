/*
 * Adds one fixed bearer token, given once at creation, to each Feign request.
 */
package almero.connector.commons.http.feign;

import feign.RequestInterceptor;
import feign.RequestTemplate;

import org.jetbrains.annotations.NotNull;

/**
 * Sends a fixed token as {@code Authorization: Bearer <token>}.
 */
public class BearerAuthInterceptor implements RequestInterceptor {

    private final String token;

    private BearerAuthInterceptor(String token) {
        this.token = token;
    }

    public static BearerAuthInterceptor of(@NotNull String token) {
        return new BearerAuthInterceptor(token);
    }

    /**
     * Feign runs this for every request it builds, so each call of the API carries the same header
     * value.
     */
    @Override
    public void apply(RequestTemplate template) {
        template.header("Authorization", "Bearer " + token);
    }
}
