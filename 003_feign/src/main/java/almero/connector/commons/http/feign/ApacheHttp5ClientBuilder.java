package almero.connector.commons.http.feign;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;

import org.apache.hc.client5.http.auth.AuthScope;
import org.apache.hc.client5.http.auth.UsernamePasswordCredentials;
import org.apache.hc.client5.http.config.RequestConfig;
import org.apache.hc.client5.http.impl.auth.BasicCredentialsProvider;
import org.apache.hc.client5.http.impl.classic.CloseableHttpClient;
import org.apache.hc.client5.http.impl.classic.HttpClientBuilder;
import org.apache.hc.client5.http.impl.classic.HttpClients;
import org.apache.hc.client5.http.impl.io.PoolingHttpClientConnectionManagerBuilder;
import org.apache.hc.client5.http.impl.routing.DefaultProxyRoutePlanner;
import org.apache.hc.client5.http.ssl.DefaultClientTlsStrategy;
import org.apache.hc.core5.http.HttpHost;
import org.apache.hc.core5.util.Timeout;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import almero.connector.ConnectionConfiguration;
import almero.connector.commons.api.TrustStoreConfig;
import almero.connector.commons.log.TracingContext;
import almero.connector.commons.proxy.Proxy;

/**
 * A fluent builder for Apache HttpClient 5 {@link CloseableHttpClient} instances.
 *
 * <p>Configures commons-level concerns: SSL truststore, HTTP/HTTPS proxy, and
 * connect/response timeouts (all sharing one timeout value) plus keep-alive.
 * HTTP-level retries use {@link LoggingHttpRequestRetryStrategy}, which delegates to
 * Apache HttpClient's default retry strategy and adds a DEBUG log for responses that
 * are not retried. Application-level retries are handled by {@link LoggingRetryer}
 * on the Feign side.</p>
 *
 * <p>All setter methods update the builder and return the builder itself for fluent
 * chaining. The {@code build()} method creates the actual HttpClient instance.</p>
 */
public class ApacheHttp5ClientBuilder {

    /** Default connection / response timeout: 5 minutes ({@code 300_000} ms). */
    public static final long DEFAULT_TIMEOUT = 300_000L;

    /** Default connection keep-alive: 5 minutes ({@code 300_000} ms). */
    public static final long DEFAULT_KEEP_ALIVE = 300_000L;

    @Nullable private TracingContext ctx;
    @Nullable private ConnectionConfiguration configuration;
    @Nullable private TrustStoreConfig trustStoreConfig;
    @Nullable private Proxy proxy;
    @Nullable private Long timeout;
    @Nullable private Long keepAlive;
    private ApacheHttp5ClientBuilder() {
        // The tracing context is captured from the creating thread here. It is kept unless ctx()
        // replaces it, and ctx(null) passes null on to createSSLContext.
        this.ctx = TracingContext.current();
    }

    /**
     * Creates a new builder, using the current tracing context.
     */
    @NotNull
    public static ApacheHttp5ClientBuilder create() {
        return new ApacheHttp5ClientBuilder();
    }

    /**
     * Sets the tracing context passed to the SSL context creation.
     */
    @NotNull
    public ApacheHttp5ClientBuilder ctx(@Nullable TracingContext ctx) {
        this.ctx = ctx;
        return this;
    }

    /**
     * Use the given {@link TrustStoreConfig} for SSL. If null, uses the JVM default (no custom truststore).
     */
    @NotNull
    public ApacheHttp5ClientBuilder trustStoreConfig(@Nullable TrustStoreConfig trustStoreConfig) {
        this.trustStoreConfig = trustStoreConfig;
        return this;
    }

    /**
     * Uses the given {@link Proxy} for all connections. If null, no proxy is configured.
     */
    @NotNull
    public ApacheHttp5ClientBuilder proxy(@Nullable Proxy proxy) {
        this.proxy = proxy;
        return this;
    }

    /**
     * Sets the connection / response timeout in milliseconds.
     * Apache sets connectTimeout, connectionRequestTimeout, and responseTimeout all to this value.
     */
    @NotNull
    public ApacheHttp5ClientBuilder timeout(@Nullable Long timeout) {
        this.timeout = timeout;
        return this;
    }

    /**
     * Sets the connection keep-alive period in milliseconds.
     */
    @NotNull
    public ApacheHttp5ClientBuilder keepAlive(@Nullable Long keepAlive) {
        this.keepAlive = keepAlive;
        return this;
    }

    /**
     * Sets the {@link ConnectionConfiguration} used by {@link #withProxy()}, {@link #withSsl()},
     * {@link #withTimeout()} and {@link #withKeepAlive()} to extract proxy, SSL truststore and
     * connection settings ({@code connection.timeout} and {@code connection.keep_alive} keys).
     *
     * @param configuration configuration used for client construction
     */
    @NotNull
    public ApacheHttp5ClientBuilder configuration(@NotNull ConnectionConfiguration configuration) {
        this.configuration = configuration;
        return this;
    }

    /**
     * Configures the client to use the proxy ({@link Proxy}) that can be built from connection configuration.
     */
    @NotNull
    public ApacheHttp5ClientBuilder withProxy() {
        // The with* methods read the configuration at the moment they are called, so
        // configuration() must come first. Whichever call runs last wins: an explicit setter after
        // withProxy() overrides it, and withProxy() after the setter replaces the setter's value.
        if (configuration == null) {
            throw new IllegalStateException("configuration() must be called before withProxy()");
        }
        this.proxy = Proxy.builder().configuration(configuration).build();
        return this;
    }

    /**
     * Configures the client to use the truststore settings from connection configuration.
     */
    @NotNull
    public ApacheHttp5ClientBuilder withSsl() {
        if (configuration == null) {
            throw new IllegalStateException("configuration() must be called before withSsl()");
        }
        this.trustStoreConfig = TrustStoreConfig.of(configuration);
        return this;
    }

    /**
     * Configures the client to use the timeout setting ({@code connection.timeout}) from connection configuration.
     * Applied to connect / response / connect-request timeouts on the underlying HTTP client.
     */
    @NotNull
    public ApacheHttp5ClientBuilder withTimeout() {
        if (configuration == null) {
            throw new IllegalStateException("configuration() must be called before withTimeout()");
        }
        // An absent key sets the timeout back to null. This erases any earlier timeout() value,
        // and build() then falls back to DEFAULT_TIMEOUT.
        this.timeout = configuration.getLongOptional("connection.timeout").orElse(null);
        return this;
    }

    /**
     * Configures the client to use the keep-alive setting ({@code connection.keep_alive}) from connection configuration.
     */
    @NotNull
    public ApacheHttp5ClientBuilder withKeepAlive() {
        if (configuration == null) {
            throw new IllegalStateException("configuration() must be called before withKeepAlive()");
        }
        this.keepAlive = configuration.getLongOptional("connection.keep_alive").orElse(null);
        return this;
    }

    /**
     * Builds the {@link CloseableHttpClient} instance.
     */
    @NotNull
    public CloseableHttpClient build() {
        // Each call reads the current fields and returns a new, independent client, so the builder
        // can be reused or adjusted between builds.
        var clientBuilder = HttpClients.custom();

        configureProxy(clientBuilder);
        configureSsl(clientBuilder);
        configureRequestConfig(clientBuilder);
        clientBuilder.setRetryStrategy(new LoggingHttpRequestRetryStrategy());

        return clientBuilder.build();
    }

    private void configureProxy(@NotNull HttpClientBuilder clientBuilder) {
        // Without a proxy, no route planner or credentials provider is set and connections go
        // directly to the target.
        if (proxy == null) { return; }

        HttpHost proxyHost = new HttpHost(proxy.getScheme(), proxy.getHostname(), proxy.getPort());
        // Every request is routed through this host, whatever its target.
        clientBuilder.setRoutePlanner(new DefaultProxyRoutePlanner(proxyHost));
        String username = proxy.getUsername();
        String password = proxy.getPassword();

        // Credentials are registered only when both parts are non-null. A username without a
        // password yields a proxy route with no credentials.
        if (username != null && password != null) {
            BasicCredentialsProvider credsProvider = new BasicCredentialsProvider();

            // The AuthScope is bound to the proxy's host and port, so these credentials are
            // offered to the proxy only and not to target servers.
            credsProvider.setCredentials(
                    new AuthScope(proxyHost),
                    new UsernamePasswordCredentials(username, password.toCharArray()));

            clientBuilder.setDefaultCredentialsProvider(credsProvider);
        }
    }

    private void configureSsl(@NotNull HttpClientBuilder clientBuilder) {
        // Without a truststore config, no connection manager is set and HttpClient keeps its
        // default one.
        if (trustStoreConfig == null) { return; }

        SSLContext sslContext = trustStoreConfig.createSSLContext(ctx);

        HostnameVerifier hostnameVerifier = trustStoreConfig.createHostnameVerifier();

        // A null verifier selects the strategy's built-in hostname verification instead of a
        // custom one.
        DefaultClientTlsStrategy strategy = hostnameVerifier != null
                ? new DefaultClientTlsStrategy(sslContext, hostnameVerifier)
                : new DefaultClientTlsStrategy(sslContext);

        // The connection manager is replaced only on this path. The TLS strategy takes effect
        // through the pooled manager built here.
        clientBuilder.setConnectionManager(
                PoolingHttpClientConnectionManagerBuilder.create()
                        .setTlsSocketStrategy(strategy)
                        .build());
    }

    private void configureRequestConfig(@NotNull HttpClientBuilder clientBuilder) {
        // One value drives three timeouts. A timeout of 30000 gives 30 s for connect, for leasing
        // a pooled connection, and for waiting on a response. A null timeout gives 300000 ms,
        // which is 5 minutes. A value of 0 is passed through unchanged and does not fall back to
        // the default.
        long effectiveTimeout = this.timeout != null ? this.timeout : DEFAULT_TIMEOUT;
        long effectiveKeepAlive = this.keepAlive != null ? this.keepAlive : DEFAULT_KEEP_ALIVE;

        RequestConfig requestConfig = RequestConfig.custom()
                .setConnectTimeout(Timeout.ofMilliseconds(effectiveTimeout))
                .setConnectionRequestTimeout(Timeout.ofMilliseconds(effectiveTimeout))
                .setResponseTimeout(Timeout.ofMilliseconds(effectiveTimeout))
                .setConnectionKeepAlive(Timeout.ofMilliseconds(effectiveKeepAlive))
                .build();

        // This becomes the default for every request the client sends.
        clientBuilder.setDefaultRequestConfig(requestConfig);
    }
}
