package almero.connector.commons.http.feign;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.json.JsonMapper;
import com.fasterxml.jackson.dataformat.xml.XmlMapper;
import com.fasterxml.jackson.datatype.jdk8.Jdk8Module;

import feign.Capability;
import feign.Client;
import feign.Contract;
import feign.Feign;
import feign.Logger;
import feign.RequestInterceptor;
import feign.ResponseInterceptor;
import feign.Retryer;
import feign.auth.BasicAuthRequestInterceptor;
import feign.codec.Decoder;
import feign.codec.Encoder;
import feign.codec.ErrorDecoder;
import feign.hc5.ApacheHttp5Client;
import feign.jackson.JacksonDecoder;
import feign.jackson.JacksonEncoder;
import feign.jaxrs.JAXRSContract;
import feign.slf4j.Slf4jLogger;

import java.io.Closeable;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;

import org.apache.commons.lang3.StringUtils;
import org.apache.hc.client5.http.impl.classic.CloseableHttpClient;
import org.jetbrains.annotations.NotNull;
import org.slf4j.LoggerFactory;

import almero.connector.ConnectionConfiguration;
import almero.connector.commons.api.TrustStoreConfig;
import almero.connector.commons.http.feign.cache.CacheCapability;
import almero.connector.commons.proxy.Proxy;

/**
 * Fluent builder that produces a Feign-backed API stub bound to an Apache HttpClient 5
 * underlying client ({@link ApacheHttp5Client}, backed by {@link ApacheHttp5ClientBuilder}).
 *
 * @param <T> the type of the API
 */
public class FeignApiBuilder<T> {

    /**
     * Reports a missing OAuth configuration, and close failures of the static CloseableApi.
     */
    private static final org.slf4j.Logger log = LoggerFactory.getLogger(FeignApiBuilder.class);

    private final Class<T> apiClass;

    private final ConnectionConfiguration configuration;

    /**
     * Request interceptors are handed to Feign in registration order. Auto-configured and custom
     * ones are interleaved in the order their with* methods were called.
     */
    private final List<RequestInterceptor> requestsInterceptors = new ArrayList<>();

    private final List<ResponseInterceptor> responseInterceptors = new ArrayList<>();

    private final List<Capability> capabilities = new ArrayList<>();

    /**
     * Constructs a new builder for the given API type and connection configuration.
     *
     * @param apiClass      the type of the API to build
     * @param configuration shared connection configuration (endpoint, credentials, etc.)
     */
    private FeignApiBuilder(Class<T> apiClass, ConnectionConfiguration configuration) {
        this.apiClass = apiClass;
        this.configuration = configuration;
        // Defaults to a per-API-class SLF4J logger, so log output is attributed to the API type.
        // withLogger() can replace it.
        this.logger = new Slf4jLogger(apiClass);
    }

    /**
     * Factory method creating a new fluent builder for the given API type.
     *
     * @param apiClass      the type of the API to build.
     * @param configuration shared connection configuration (endpoint, credentials, etc.)
     * @param <T>           type of the API
     * @return a new Feign API builder
     */
    public static <T> FeignApiBuilder<T> create(Class<T> apiClass, ConnectionConfiguration configuration) {
        return new FeignApiBuilder<>(apiClass, configuration);
    }

    private Feign.Builder feignBuilder = Feign.builder();

    private String endpointKey = "connection.url";

    private String basicAuthUsernameKey = "connection.username";

    private String basicAuthPasswordKey = "connection.password";

    private String oAuthUrlKey = "connection.oauth.endpoint";

    private String oauthClientIdKey = "connection.oauth.client_id";

    private String oauthClientSecretKey = "connection.oauth.client_secret";

    private String defaultOAuthPath = "/oauth2/token";

    private String recordPathKey = "debug.record_http";

    private String recordApiListKey = "debug.record_http_list";


    private Contract contract = new JAXRSContract();

    /**
     * The encoder and decoder each get their own mapper. Unknown JSON properties are ignored, and
     * Jdk8Module adds Optional support.
     */
    private Encoder encoder = new JacksonEncoder(defaultJsonMapping());

    private Decoder decoder = new JacksonDecoder(defaultJsonMapping());

    /**
     * The default supplier runs only inside build(). It therefore sees the key overrides set
     * before build(). A custom supplier bypasses it, which leaves closeableHttpClient null.
     */
    private Supplier<Client> clientSupplier = this::defaultClient;

    private Logger.Level logLevel = Logger.Level.BASIC;

    private Slf4jLogger logger;

    /**
     * Assigned only by defaultClient(), so it stays null until build() runs with the default
     * supplier.
     */
    private Closeable closeableHttpClient;

    private boolean dismiss404 = false;

    private ErrorDecoder errorDecoder = new ErrorDecoder.Default();

    /**
     * Builds the API stub with the configured clients, interceptors and options.
     *
     * @return the built API
     * @throws IllegalArgumentException if no endpoint is defined in the {@link ConnectionConfiguration}
     */
    public T build() {

        // The endpoint is validated before the supplier is called, so a missing or empty URL
        // throws before any HTTP client is created.
        String endpoint = this.configuration.getStringOptional(endpointKey)
            .filter(s -> !s.isEmpty())
            .orElseThrow(() -> new IllegalArgumentException("Endpoint must be defined"));

        // The supplier is called once per build(). With the default supplier, every call creates a
        // new HttpClient and overwrites closeableHttpClient.
        feignBuilder = feignBuilder.client(clientSupplier.get())
            .contract(contract)
            .encoder(encoder)
            .decoder(decoder)
            .requestInterceptors(requestsInterceptors)
            .responseInterceptors(responseInterceptors)
            .logger(logger)
            .logLevel(logLevel)
            .errorDecoder(new LoggingErrorDecoder(errorDecoder))
            .retryer(new LoggingRetryer(new Retryer.Default()));

        // Capabilities are added in the order withCacheCapability() and similar calls registered
        // them.
        capabilities.forEach(feignBuilder::addCapability); //NOSONAR forEach better for readability
        if (dismiss404) {
            // With dismiss404, Feign hands 404 responses to the decoder instead of the error
            // decoder, so LoggingErrorDecoder never sees them.
            feignBuilder.dismiss404();
        }

        return feignBuilder.target(apiClass, endpoint);
    }

    /**
     * Builds the API stub along with its underlying {@link Closeable} HTTP client, so callers
     * can release connections after use.
     *
     * @return a {@link CloseableApi} bundling the API stub and its HTTP client
     * @see #build()
     */
    public CloseableApi<T> buildWithClosableHttpClient() {

        // build() must run first, because it is what populates closeableHttpClient when the
        // default supplier is used.
        var api = build();
        return new CloseableApi<>(api, closeableHttpClient);
    }

    /**
     * Bundle of a built API stub and the {@link Closeable} HTTP client backing it.
     *
     * @param <T> the type of the API
     */
    public static class CloseableApi<T> {

        private final T api;

        private final Closeable closeableHttpClient;

        /**
         * Constructs a bundle from an API stub and its underlying HTTP client.
         *
         * @param api                 the built API stub
         * @param closeableHttpClient the HTTP client backing the stub
         */
        public CloseableApi(T api, Closeable closeableHttpClient) {
            this.api = api;
            this.closeableHttpClient = closeableHttpClient;
        }

        /** @return the built API stub */
        public T getApi() {
            return api;
        }

        /** @return the HTTP client backing the API, or {@code null} if the builder did not expose one */
        public Closeable getCloseableHttpClient() {
            return closeableHttpClient;
        }

        /**
         * Closes the underlying HTTP client, logging a warning if the close fails. Safe to call when
         * the client is null.
         */
        public void close() {
            try {
                // The client is null when a custom client supplier was used.
                if (getCloseableHttpClient() != null) {
                    getCloseableHttpClient().close();
                }
            } catch (IOException e) {
                // Close failures are only logged at WARN level and never propagated to the caller.
                log.warn("Could not close current connection");
            }
        }

    }

    @NotNull
    private Client defaultClient() {
        // The keep-alive and timeout keys are fixed here and are not affected by the with*Key
        // overrides. The truststore and proxy are always derived from the same configuration.
        var httpClient = ApacheHttp5ClientBuilder.create()
                .trustStoreConfig(TrustStoreConfig.of(configuration))
                .proxy(Proxy.builder().configuration(configuration).build())
                .keepAlive(configuration.getLongOptional("connection.keep_alive").orElse(null))
                .timeout(configuration.getLongOptional("connection.timeout").orElse(null))
                .build();

        // The raw Apache client is kept before any wrapping, so it can still be closed when the
        // Feign client is wrapped for recording.
        this.closeableHttpClient = httpClient;
        Client client = new ApacheHttp5Client(httpClient);

        String recordPath = configuration.getStringOptional(recordPathKey).orElse(null);
        List<String> recordApiList = configuration.getList(recordApiListKey);

        // A null or empty path disables recording. The API list is passed through unchanged.
        if (!StringUtils.isEmpty(recordPath)) {
            client = new RecordingFeignClient(client, Path.of(recordPath), recordApiList);
        }
        return client;
    }

    /**
     * Adds a {@link BasicAuthRequestInterceptor} using the username / password read from the
     * configuration (keys {@code connection.username} and {@code connection.password} by default).
     *
     * @return this builder for fluent chaining
     */
    public FeignApiBuilder<T> withBasicAuth() {
        // The interceptor is added only when both username and password are present. If either is
        // missing, nothing is added and nothing is logged.
        configuration.getStringOptional(basicAuthUsernameKey)
            .flatMap(user -> configuration
                .getStringOptional(basicAuthPasswordKey)
                .map(pass -> new BasicAuthRequestInterceptor(user, pass)))
            .ifPresent(requestsInterceptors::add);
        return this;
    }

    /**
     * Adds either a {@link BearerAuthInterceptor} static-token interceptor (when a static token is configured)
     * or an {@link OAuth2FeignInterceptor} dynamic-token interceptor (otherwise).
     *
     * @return this builder for fluent chaining
     */
    public FeignApiBuilder<T> withTokenOrOAuth2Auth() {
        // A present connection.token always takes precedence, even if OAuth keys are also
        // configured. This key cannot be overridden.
        if (configuration.getStringOptional("connection.token").isPresent()) {
            return withTokenAuth();
        }
        return withOAuth2();
    }

    /**
     * Adds a static-token interceptor using the {@code connection.token} key.
     *
     * @return this builder for fluent chaining
     */
    public FeignApiBuilder<T> withTokenAuth() {
        Optional<String> token = configuration.getStringOptional("connection.token");
        // No token means no interceptor and no warning.
        token.ifPresent(s -> requestsInterceptors.add(BearerAuthInterceptor.of(s)));
        return this;
    }

    /**
     * Adds an {@link OAuth2FeignInterceptor} configured from the {@code connection.oauth.*} keys
     * (endpoint key can be overridden via {@link #withOAuthUrlKey(String)}, defaults to
     * {@code <endpoint>/oauth2/token}).
     *
     * @return this builder for fluent chaining
     */
    public FeignApiBuilder<T> withOAuth2() {
        // An empty OAuth endpoint counts as absent. The fallback is plain string concatenation, so
        // an endpoint ending in "/api" gives ".../api/oauth2/token".
        String tokenEndpoint = configuration.getStringOptional(oAuthUrlKey)
            .filter(StringUtils::isNotEmpty)
            .orElseGet(() -> {
                String endpoint = configuration
                    .getStringOptional(endpointKey)
                    .filter(s -> !s.isEmpty())
                    .orElseThrow(() -> new IllegalArgumentException("Endpoint must be defined"));
                return endpoint + defaultOAuthPath;
            });

        Optional<String> clientId = configuration.getStringOptional(oauthClientIdKey);
        Optional<String> clientSecret = configuration.getStringOptional(oauthClientSecretKey);

        // If the client id or secret is missing, only a warning is logged, and requests go out
        // without an OAuth token.
        if (clientId.isPresent() && clientSecret.isPresent()) {
            requestsInterceptors.add(OAuth2FeignInterceptor.builder()
                .endpoint(tokenEndpoint)
                .clientId(clientId.get())
                .clientSecret(clientSecret.get())
                .trustStoreConfig(TrustStoreConfig.of(configuration))
                .build());
        } else {
            log.warn("No valid OAuth configuration");
        }
        return this;
    }

    /**
     * Adds a custom Feign {@link RequestInterceptor}, in addition to automatically-configured ones.
     *
     * @param requestInterceptor the interceptor to register
     * @return this builder for fluent chaining
     */
    public FeignApiBuilder<T> withRequestInterceptor(RequestInterceptor requestInterceptor) {
        // A null argument is stored as is and reaches Feign at build().
        requestsInterceptors.add(requestInterceptor);
        return this;
    }

    /**
     * Adds a custom Feign {@link ResponseInterceptor}, in addition to automatically-configured ones.
     *
     * @param responseInterceptor the interceptor to register
     * @return this builder for fluent chaining
     */
    public FeignApiBuilder<T> withResponseInterceptor(ResponseInterceptor responseInterceptor) {
        responseInterceptors.add(responseInterceptor);
        return this;
    }

    /**
     * Overrides the configuration key used to resolve the API endpoint.
     *
     * @param endpointKey the key to use (default: {@code connection.url})
     * @return this builder for fluent chaining
     */
    public FeignApiBuilder<T> withEndpointKey(String endpointKey) {
        this.endpointKey = endpointKey;
        return this;
    }

    /**
     * Overrides the configuration key used to resolve the basic-auth username.
     *
     * @param basicAuthUsernameKey the key to use (default: {@code connection.username})
     * @return this builder for fluent chaining
     */
    public FeignApiBuilder<T> withBasicAuthUsernameKey(String basicAuthUsernameKey) {
        this.basicAuthUsernameKey = basicAuthUsernameKey;
        return this;
    }

    /**
     * Overrides the configuration key used to resolve the basic-auth password.
     *
     * @param basicAuthPasswordKey the key to use (default: {@code connection.password})
     * @return this builder for fluent chaining
     */
    public FeignApiBuilder<T> withBasicAuthPasswordKey(String basicAuthPasswordKey) {
        this.basicAuthPasswordKey = basicAuthPasswordKey;
        return this;
    }

    /**
     * Overrides the OAuth2 token endpoint path appended to the API endpoint when no explicit
     * OAuth URL key is resolved.
     *
     * @param defaultOAuthPath the path to append (default: {@code /oauth2/token})
     * @return this builder for fluent chaining
     */
    public FeignApiBuilder<T> withDefaultOAuthPath(String defaultOAuthPath) {
        this.defaultOAuthPath = defaultOAuthPath;
        return this;
    }

    /**
     * Overrides the configuration key used to resolve the OAuth2 client id.
     *
     * @param oauthClientIdKey the key to use (default: {@code connection.oauth.client_id})
     * @return this builder for fluent chaining
     */
    public FeignApiBuilder<T> withOauthClientIdKey(String oauthClientIdKey) {
        this.oauthClientIdKey = oauthClientIdKey;
        return this;
    }

    /**
     * Overrides the configuration key used to resolve the OAuth2 client secret.
     *
     * @param oauthClientSecretKey the key to use (default: {@code connection.oauth.client_secret})
     * @return this builder for fluent chaining
     */
    public FeignApiBuilder<T> withOauthClientSecretKey(String oauthClientSecretKey) {
        this.oauthClientSecretKey = oauthClientSecretKey;
        return this;
    }

    /**
     * Overrides the configuration key used to resolve the OAuth2 token endpoint URL.
     *
     * @param oAuthUrlKey the key to use (default: {@code connection.oauth.endpoint})
     * @return this builder for fluent chaining
     */
    public FeignApiBuilder<T> withOAuthUrlKey(String oAuthUrlKey) {
        this.oAuthUrlKey = oAuthUrlKey;
        return this;
    }

    /**
     * Overrides the configuration key used to resolve the filesystem path where the HTTP recording
     * should be written;
     *<p>Remark: without this value, recording is disabled</p>
     *
     * @param recordPathKey the key to use (default: {@code debug.record_http})
     * @return this builder for fluent chaining
     */
    public FeignApiBuilder<T> withRecordPathKey(String recordPathKey) {
        this.recordPathKey = recordPathKey;
        return this;
    }

    /**
     * Overrides the configuration key used to resolve the list of APIs the HTTP recording
     * is applied to.
     *
     * @param recordApiListKey the key to use (default: {@code debug.record_http_list})
     * @return this builder for fluent chaining
     */
    public FeignApiBuilder<T> withRecordApiListKey(String recordApiListKey) {
        this.recordApiListKey = recordApiListKey;
        return this;
    }


    /**
     * Overrides the Feign contract (default: {@link JAXRSContract}).
     *
     * @param contract the contract instance
     * @return this builder for fluent chaining
     */
    public FeignApiBuilder<T> withContract(Contract contract) {
        this.contract = contract;
        return this;
    }

    /**
     * Overrides the Feign encoder (default: Jackson JSON).
     *
     * @param encoder the encoder instance
     * @return this builder for fluent chaining
     */
    public FeignApiBuilder<T> withEncoder(Encoder encoder) {
        this.encoder = encoder;
        return this;
    }

    /**
     * Overrides the Feign decoder (default: Jackson JSON).
     *
     * @param decoder the decoder instance
     * @return this builder for fluent chaining
     */
    public FeignApiBuilder<T> withDecoder(Decoder decoder) {
        this.decoder = decoder;
        return this;
    }

    /**
     * Overrides the supplier used to get the Feign HTTP client (default uses the connection
     * configuration).
     *
     * @param clientSupplier supplier producing a {@link Client}
     * @return this builder for fluent chaining
     */
    public FeignApiBuilder<T> withClientSupplier(Supplier<Client> clientSupplier) {
        this.clientSupplier = clientSupplier;
        return this;
    }

    /**
     * Overrides the Feign log level (default: {@link Logger.Level#BASIC} logging method, URL, status and execution time but no headers/body).
     *
     * @param logLevel the log level to apply
     * @return this builder for fluent chaining
     */
    public FeignApiBuilder<T> withLogLevel(Logger.Level logLevel) {
        this.logLevel = logLevel;
        return this;
    }

    /**
     * Configures the Feign client to raise nothing when receiving an 404 http response
     * <p>Without that customisation, the feign client will throw an error when it is receiving a 404 http response</p>
     * @return this builder for fluent chaining
     */
    public FeignApiBuilder<T> withDissmiss404() {
        // This only sets a flag. It is applied in build().
        this.dismiss404 = true;
        return this;
    }

    /**
     * Overrides the Feign {@link ErrorDecoder} (default: {@link ErrorDecoder.Default}).
     *
     * @param errorDecoder the decoder instance
     * @return this builder for fluent chaining
     */
    public FeignApiBuilder<T> withErrorDecoder(ErrorDecoder errorDecoder) {
        this.errorDecoder = errorDecoder;
        return this;
    }

    /**
     * Overrides the Feign logger (default: {@link Slf4jLogger} for the API class).
     *
     * @param logger the logger instance
     * @return this builder for fluent chaining
     */
    public FeignApiBuilder<T> withLogger(Slf4jLogger logger) {
        this.logger = logger;
        return this;
    }
    /**
     * Configures the Feign client to use HTTP cache
     * For each request the current API's HTTP cache values are used to avoid calling the server when not necessary.
     * For each response the current API's HTTP response cache status is updated
     * @return this builder for fluent chaining
     */
    public FeignApiBuilder<T> withCacheCapability() {
        this.capabilities.add(new CacheCapability());
        return this;
    }

    /**
     * Configures the Feign client to use XmlMapper as a Jackson encoder/decoder
     *
     * @return this builder for fluent chaining
     */
    public FeignApiBuilder<T> withXmlEncoding() {
        ObjectMapper xmlMapper = defaultXmlMapping();
        // One XML mapper is shared by the encoder and decoder. Whichever call runs last wins: this
        // replaces earlier withEncoder()/withDecoder() values, and later ones replace it.
        this.encoder = new JacksonEncoder(xmlMapper);
        this.decoder = new JacksonDecoder(xmlMapper);
        return this;
    }

    private static ObjectMapper defaultXmlMapping() {
        // Unknown XML elements are ignored, matching the JSON default.
        return XmlMapper.builder()
                .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                .addModule(new Jdk8Module()).build();
    }

    private static ObjectMapper defaultJsonMapping() {
        return JsonMapper.builder()
                .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                .addModule(new Jdk8Module()).build();
    }

    /**
     * Returns the underlying {@link Closeable} HTTP client, or {@code null} if the builder did
     *  not create one (for example, when a custom client supplier was provided). Useful for
     * managing connection lifecycles; the said HTTP client could be used for closing purposes.
     *
     * @return the HTTP client, or {@code null}
     */
    public Closeable getCloseableHttpClient() {
        // Returns null before build() and whenever a custom client supplier is in use.
        return closeableHttpClient;
    }
}
