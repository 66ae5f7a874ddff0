package almero.connector.commons.http.feign;

import java.io.IOException;
import java.net.URISyntaxException;

import org.apache.hc.client5.http.HttpRequestRetryStrategy;
import org.apache.hc.client5.http.impl.DefaultHttpRequestRetryStrategy;
import org.apache.hc.core5.http.HttpRequest;
import org.apache.hc.core5.http.HttpResponse;
import org.apache.hc.core5.http.protocol.HttpContext;
import org.apache.hc.core5.http.protocol.HttpCoreContext;
import org.apache.hc.core5.util.TimeValue;
import org.jetbrains.annotations.NotNull;

import almero.connector.commons.log.SimpleLogger;

/**
 * Decorates an Apache HttpClient 5 {@link HttpRequestRetryStrategy} and logs a
 * DEBUG entry when a response is not retried after more than one execution.
 *
 * <p>All retry decisions and intervals are taken by the delegate; the
 * I/O-exception path is delegated without logging.</p>
 */
public class LoggingHttpRequestRetryStrategy implements HttpRequestRetryStrategy {

    private static final SimpleLogger log = SimpleLogger.of(LoggingHttpRequestRetryStrategy.class);

    private final HttpRequestRetryStrategy delegate;

    /** Builds a strategy wrapping Apache HttpClient's default retry strategy. */
    public LoggingHttpRequestRetryStrategy() {
        this(new DefaultHttpRequestRetryStrategy());
    }

    /**
     * Builds a strategy wrapping a caller-provided Apache HttpClient strategy.
     *
     * @param delegate the strategy delegate used to decide retryability
     */
    public LoggingHttpRequestRetryStrategy(@NotNull HttpRequestRetryStrategy delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean retryRequest(HttpRequest request, IOException exception, int execCount, HttpContext context) {
        // I/O-failure retries are decided by the delegate without any logging.
        return delegate.retryRequest(request, exception, execCount, context);
    }

    @Override
    public boolean retryRequest(HttpResponse response, int execCount, HttpContext context) {
        boolean shouldRetry = delegate.retryRequest(response, execCount, context);
        // execCount is 1 on the first execution, so only responses that were retried at least once
        // are logged. For example, exec_count 3 means two retries were made before the strategy
        // gave up. A response that is not retried after its first attempt produces no entry.
        if (!shouldRetry && execCount > 1) {
            log.entry("http_client_retry")
                    .with("url", requestUri(context))
                    .with("status", response.getCode())
                    .with("exec_count", execCount)
                    .debug();
        }
        return shouldRetry;
    }

    @Override
    public TimeValue getRetryInterval(HttpRequest request, IOException exception, int execCount, HttpContext context) {
        return delegate.getRetryInterval(request, exception, execCount, context);
    }

    @Override
    public TimeValue getRetryInterval(HttpResponse response, int execCount, HttpContext context) {
        return delegate.getRetryInterval(response, execCount, context);
    }

    @NotNull
    private static String requestUri(HttpContext context) {
        HttpRequest request = HttpCoreContext.adapt(context).getRequest();
        // The context may hold no request, in which case the URL is logged as an empty string.
        if (request == null) {
            return "";
        }
        try {
            return UrlSanitizer.sanitize(request.getUri().toString());
        } catch (URISyntaxException e) {
            // If the URI cannot be parsed, the request path is logged instead.
            return UrlSanitizer.sanitize(request.getPath());
        }
    }
}
