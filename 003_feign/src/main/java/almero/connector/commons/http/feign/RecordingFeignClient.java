package almero.connector.commons.http.feign;

import feign.Client;
import feign.Request;
import feign.Response;
import feign.Util;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Debug recorder: runs each call through the delegate and writes the exchange to a numbered file
 * under a directory: the request (method, URL with secret parameters redacted, headers but
 * Authorization, body) and the response (status, headers, body). Only the calls of the API
 * interfaces named in the list (simple names) are recorded; an empty list records every call.
 */
public class RecordingFeignClient implements Client {

    private final Client delegate;

    private final Path directory;

    private final List<String> apiList;

    private final AtomicInteger sequence = new AtomicInteger();

    public RecordingFeignClient(@NotNull Client delegate, @NotNull Path directory, @Nullable List<String> apiList) {
        this.delegate = delegate;
        this.directory = directory;
        this.apiList = apiList == null ? List.of() : apiList;
    }

    @Override
    public Response execute(Request request, Request.Options options) throws IOException {
        Response response = delegate.execute(request, options);
        var template = request.requestTemplate();
        String api = template != null && template.feignTarget() != null ? template.feignTarget().type().getSimpleName() : "";
        if (!apiList.isEmpty() && !apiList.contains(api)) {
            return response;
        }
        byte[] body;
        try (response) {
            body = response.body() == null ? new byte[0] : Util.toByteArray(response.body().asInputStream());
        }
        var text = new StringBuilder(request.httpMethod() + " " + UrlSanitizer.sanitize(request.url()) + "\n");
        appendHeaders(text, request.headers());
        text.append('\n').append(request.body() == null ? "" : new String(request.body(), StandardCharsets.UTF_8)).append('\n');
        text.append("HTTP ").append(response.status()).append('\n');
        appendHeaders(text, response.headers());
        text.append('\n').append(new String(body, StandardCharsets.UTF_8)).append('\n');
        String method = template != null && template.methodMetadata() != null ? template.methodMetadata().method().getName() : "call";
        Files.createDirectories(directory);
        Files.writeString(directory.resolve(String.format("%04d-%s-%s.txt", sequence.incrementAndGet(), api, method)), text);
        return response.toBuilder().body(body).build();
    }

    private static void appendHeaders(StringBuilder text, Map<String, Collection<String>> headers) {
        headers.forEach((name, values) -> {
            if (!name.equalsIgnoreCase("Authorization")) {
                text.append(name).append(": ").append(String.join(", ", values)).append('\n');
            }
        });
    }
}
