package org.garvora.collectors;

import java.io.IOException;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

/**
 * Calls of the collectors that call a web API, retried as the options of {@link ApiOptionsMixin} say.
 */
public class ApiCalls {

    /**
     * Sends a request. A call that fails to reach the service, or that the service answers with 429
     * or a server error, is tried again after retryDelay milliseconds, up to maxRetries times; each
     * failure that is retried is handed to onRetry. Returns the last answer, or throws the last
     * failure to reach the service.
     */
    public static HttpResponse<byte[]> send(HttpClient client, HttpRequest request, int maxRetries, long retryDelay,
                                            Consumer<String> onRetry) throws IOException, InterruptedException {
        for (int attempt = 0; ; attempt++) {
            try {
                HttpResponse<byte[]> response = client.send(request, HttpResponse.BodyHandlers.ofByteArray());
                if (response.statusCode() != 429 && response.statusCode() < 500 || attempt >= maxRetries) {
                    return response;
                }
                onRetry.accept("answered " + response.statusCode() + ": " + new String(response.body(), StandardCharsets.UTF_8));
            } catch (IOException e) {
                if (attempt >= maxRetries) {
                    throw e;
                }
                onRetry.accept(e.toString());
            }
            Thread.sleep(retryDelay);
        }
    }
}
