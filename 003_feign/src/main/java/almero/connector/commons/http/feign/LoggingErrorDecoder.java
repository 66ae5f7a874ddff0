package almero.connector.commons.http.feign;

import feign.Response;
import feign.RetryableException;
import feign.codec.ErrorDecoder;

import java.util.Collection;
import java.util.Map;
import java.util.Optional;

import org.jetbrains.annotations.NotNull;

import almero.connector.commons.log.SimpleLogger;

/**
 * Decorates another {@link ErrorDecoder} and, once the delegate has decoded the error,
 * emits a single {@code WARN} entry describing the failed Feign call when the decoded
 * exception is not a {@link RetryableException}. The entry mirrors the shape of
 * {@link LoggingRetryer}'s: same {@code feign_call_failed} event name and the
 * same {@code method} / {@code url} / {@code status} tags plus an optional
 * {@code retry_after}.
 *
 * <p>Wired into the feign chain via {@link FeignApiBuilder#build()} around the
 * configured error decoder; the decoded exception is returned unchanged.</p>
 */
public class LoggingErrorDecoder implements ErrorDecoder {

    private static final SimpleLogger log = SimpleLogger.of(LoggingErrorDecoder.class);

    private final ErrorDecoder delegate;

    public LoggingErrorDecoder(@NotNull ErrorDecoder delegate) {
        this.delegate = delegate;
    }

    @Override
    public Exception decode(String methodKey, Response response) {
        // The delegate decodes first, because whether to log depends on the type of exception it
        // produces.
        Exception decoded = delegate.decode(methodKey, response);
        // Retryable exceptions go to the retryer, and LoggingRetryer logs them once retries stop.
        // Skipping them here avoids logging the same failure twice.
        if (decoded instanceof RetryableException) {
            return decoded;
        }
        SimpleLogger.Entry entry = log.entry("feign_call_failed")
                .with("method", methodKey)
                .with("url", UrlSanitizer.sanitize(response.request().url()))
                .with("status", response.status());
        findRetryAfter(response).ifPresent(retryAfter -> entry.with("retry_after", retryAfter));
        entry.warn();
        return decoded;
    }

    @NotNull
    private static Optional<String> findRetryAfter(Response response) {
        Map<String, Collection<String>> headers = response.headers();
        // Header names are matched case-insensitively. Only the first Retry-After value found is
        // reported.
        return headers.entrySet().stream()
                .filter(e -> e.getKey().equalsIgnoreCase("Retry-After"))
                .flatMap(e -> e.getValue().stream())
                .findFirst();
    }
}
