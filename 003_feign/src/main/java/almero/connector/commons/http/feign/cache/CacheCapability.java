/*
 * enrich wraps the given client, and every call through that wrapper shares one cache map.
 * conditional copies a request and adds validator headers taken from the kept answer. header reads
 * the first value of a named header.
 */
package almero.connector.commons.http.feign.cache;

import feign.Capability;
import feign.Client;
import feign.Request;
import feign.Response;
import feign.Util;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

/**
 * HTTP cache of one API. A GET answer 200 that carries an ETag or a Last-Modified header is kept
 * by URL; the next GET of that URL sends If-None-Match / If-Modified-Since, and a 304 answer is
 * replaced by the kept one.
 */
public class CacheCapability implements Capability {

    /**
     * Keyed by the full request URL and shared across threads; a newer 200 replaces an entry, but
     * no entry is ever removed.
     */
    private final Map<String, Response> cache = new ConcurrentHashMap<>();

    @Override
    public Client enrich(Client client) {
        return (request, options) -> {
            if (request.httpMethod() != Request.HttpMethod.GET) {
                return client.execute(request, options);
            }
            Response cached = cache.get(request.url());
            Response response = client.execute(cached == null ? request : conditional(request, cached), options);
            // The 304 is closed unread, and the kept answer is given the current request, so
            // callers see their own request on it.
            if (cached != null && response.status() == 304) {
                response.close();
                return cached.toBuilder().request(request).build();
            }
            // The body is read fully into bytes because a response stream can be consumed only
            // once, while the kept answer is served again on every 304.
            if (response.status() == 200 && (header(response, "ETag").isPresent() || header(response, "Last-Modified").isPresent())) {
                byte[] body;
                try (response) {
                    body = response.body() == null ? new byte[0] : Util.toByteArray(response.body().asInputStream());
                }
                Response kept = response.toBuilder().body(body).build();
                cache.put(request.url(), kept);
                return kept;
            }
            return response;
        };
    }

    private static Request conditional(Request request, Response cached) {
        // Copied into a new map so the original request's headers are left unchanged.
        Map<String, Collection<String>> headers = new LinkedHashMap<>(request.headers());
        header(cached, "ETag").ifPresent(etag -> headers.put("If-None-Match", List.of(etag)));
        header(cached, "Last-Modified").ifPresent(date -> headers.put("If-Modified-Since", List.of(date)));
        return Request.create(request.httpMethod(), request.url(), headers, request.body(), request.charset(), request.requestTemplate());
    }

    private static Optional<String> header(Response response, String name) {
        return Optional.ofNullable(response.headers().get(name)).flatMap(values -> values.stream().findFirst());
    }
}
