package almero.connector.commons.http.feign;

import feign.RetryableException;
import feign.Retryer;

import org.jetbrains.annotations.NotNull;

import almero.connector.commons.log.SimpleLogger;

/**
 * Decorates a Feign {@link Retryer} and logs a single WARN entry when the
 * delegate stops retrying a call.
 *
 * <p>{@link Retryer#continueOrPropagate(RetryableException)} signals the end of
 * retries by rethrowing a {@link RetryableException}. The decorator catches that
 * rethrow, emits one WARN entry (method key, url, status and, when available,
 * the seconds left until {@code exception.retryAfter()}), then rethrows it so
 * that the existing exception-throwing semantics are preserved.</p>
 */
public class LoggingRetryer implements Retryer {

    private static final SimpleLogger log = SimpleLogger.of(LoggingRetryer.class);

    private final Retryer delegate;

    public LoggingRetryer(@NotNull Retryer delegate) {
        this.delegate = delegate;
    }

    @Override
    public void continueOrPropagate(RetryableException e) {
        try {
            // The delegate either returns normally, which means retry, or throws to stop retrying.
            delegate.continueOrPropagate(e);
        } catch (RetryableException propagated) {
            // The delegate rethrows once it gives up retrying.
            SimpleLogger.Entry entry = log.entry("feign_call_failed")
                    .with("method", e.methodKey())
                    .with("url", UrlSanitizer.sanitize(e.request().url()))
                    .with("status", e.status());
            // retryAfter is an epoch time in milliseconds. For example, 90500 ms ahead logs 90,
            // because integer division truncates. A time already in the past logs 0.
            Long retryAfter = e.retryAfter();
            if (retryAfter != null) {
                long secondsFromNow = Math.max(0L, (retryAfter - System.currentTimeMillis()) / 1000);
                entry.with("retry_after", secondsFromNow);
            }
            entry.warn();
            // The delegate's exception is rethrown unchanged, so callers see the same instance.
            throw propagated;
        }
    }

    @Override
    public Retryer clone() {
        // Feign clones the retryer for each call. Cloning the delegate keeps retry counters from
        // being shared between calls.
        return new LoggingRetryer(delegate.clone());
    }
}
