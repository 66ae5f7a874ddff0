/*
 * Builds a Databricks connection from its configuration. The domain taken from connection.url
 * feeds the OAuth token endpoint, the Feign REST client and any JDBC connection. A JDBC client is
 * opened only when tags or JDBC field lineage are enabled. With tags enabled, it collects tag
 * names across every catalog listed by the REST client, so the REST client must exist first. All
 * pieces go into DatabricksRestConnection.
 */
package almero.connector.databricks.v2.unitycatalog.rest;

import static almero.connector.databricks.v2.commons.DatabricksIntegrationConfiguration.ALMERO_ISV;
import static almero.connector.databricks.v2.commons.DatabricksIntegrationConfiguration.REST_USER_AGENT;
import static almero.connector.databricks.v2.unitycatalog.rest.DatabricksRestConfiguration.CONNECTION_HTTP_PATH;
import static almero.connector.databricks.v2.unitycatalog.rest.DatabricksRestConfiguration.CONNECTORID_DATABRICKS_V2;
import static almero.connector.databricks.v2.unitycatalog.rest.DatabricksRestConfiguration.LINEAGE_FIELD_TO_FIELD_ENABLED;
import static almero.connector.databricks.v2.unitycatalog.rest.DatabricksRestConfiguration.LINEAGE_FIELD_TO_FIELD_STRATEGY;
import static almero.connector.databricks.v2.unitycatalog.rest.DatabricksRestConfiguration.OAUTH2_DEFAULT_ENDPOINT_PATH;
import static almero.connector.databricks.v2.unitycatalog.rest.DatabricksRestConfiguration.OAUTH2_DEFAULT_SCOPE;
import static almero.connector.databricks.v2.unitycatalog.rest.DatabricksRestConfiguration.TAGS_ENABLED;

import feign.RequestTemplate;

import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.Nullable;
import org.pf4j.Extension;

import almero.connector.Connection;
import almero.connector.ConnectionConfiguration;
import almero.connector.Connector;
import almero.connector.commons.api.TrustStoreConfig;
import almero.connector.commons.http.feign.FeignApiBuilder;
import almero.connector.commons.http.feign.OAuth2FeignInterceptor;
import almero.connector.commons.log.SimpleLogger;
import almero.connector.commons.log.TracingContext;
import almero.connector.databricks.v2.commons.urlparsing.UrlProvider;
import almero.connector.databricks.v2.unitycatalog.rest.client.DatabricksApi;
import almero.connector.databricks.v2.unitycatalog.rest.client.DatabricksRestClient;
import almero.connector.databricks.v2.unitycatalog.rest.client.model.tables.Catalog;
import almero.connector.databricks.v2.unitycatalog.rest.jdbc.DatabricksJdbcClient;
import almero.connector.databricks.v2.unitycatalog.rest.jdbc.DatabricksJdbcConnection;
import almero.connector.exception.InvalidConfigurationException;
import almero.connector.property.TagPropertyDefinition;

@Extension
public class DatabricksRestConnector implements Connector {

    private static final SimpleLogger log = SimpleLogger.of(DatabricksRestConnector.class);

    @Override
    public String getConnectorId() {
        return CONNECTORID_DATABRICKS_V2;
    }

    @Override
    public Connection newConnection(ConnectionConfiguration configuration) throws InvalidConfigurationException {
        final TracingContext ctx = TracingContext.newConnector(configuration.getConnectionName());
        // The tracing context is built before the name check, so it may carry a null name.
        log.entry("unity_catalog_new_connector").context(ctx).info();

        if (configuration.getConnectionName() == null)
            throw new InvalidConfigurationException("Connection name missing from configuration");

        final String databricksUrl = configuration.getStringOptional("connection.url")
            .map(UrlProvider::getDomain)
            .orElse("");
        final String oauthEndpoint = configuration.getStringOptional("connection.url")
            .map(UrlProvider::getDomain)
            .map(domain -> domain + OAUTH2_DEFAULT_ENDPOINT_PATH)
            .orElse("");

        // Missing client id or secret become "" here instead of failing; the same values are
        // reused for JDBC.
        final OAuth2FeignInterceptor oauthInterceptor = OAuth2FeignInterceptor.builder()
            .endpoint(oauthEndpoint)
            .clientId(configuration.getStringOptional("connection.oauth.client_id").orElse(""))
            .clientSecret(configuration.getStringOptional("connection.oauth.client_secret").orElse(""))
            .scope(OAUTH2_DEFAULT_SCOPE)
            .trustStoreConfig(TrustStoreConfig.of(configuration))
            .build();

        final FeignApiBuilder.CloseableApi<DatabricksApi> closeableApi;
        // An IllegalArgumentException from the builder is reported to the caller as invalid
        // configuration.
        try {
            closeableApi = FeignApiBuilder.create(DatabricksApi.class, configuration)
                .withRequestInterceptor(oauthInterceptor)
                .withRequestInterceptor((RequestTemplate template) -> template.header(REST_USER_AGENT, ALMERO_ISV))
                .withDissmiss404()
                .withCacheCapability()
                .buildWithClosableHttpClient();
        } catch (IllegalArgumentException e) {
            throw new InvalidConfigurationException(e.getMessage());
        }

        // The REST client receives the API proxy together with the HTTP client and interceptor
        // built above.
        final DatabricksRestClient databricksRestClient = new DatabricksRestClient(
            closeableApi.getApi(),
            List.of(closeableApi.getCloseableHttpClient(), oauthInterceptor)
        );

        // Options are read once; an unrecognized strategy value throws
        // InvalidConfigurationException here.
        final ConnectionStrategies connectionStrategies = ConnectionStrategies.from(configuration);
        DatabricksJdbcClient jdbcClient = null;
        Set<TagPropertyDefinition> tagProperties = Collections.emptySet();

        // May throw when connection.http_path is missing, or leave jdbcClient null when the JDBC
        // connection cannot be opened.
        if (connectionStrategies.isJdbcClientNeeded()) {
            jdbcClient = buildJdbcClient(ctx, configuration, databricksUrl);
        }

        // The null check matters because tags may be enabled while the JDBC connection failed;
        // tags then stay as the empty set.
        if (connectionStrategies.isJdbcTagEnabled() && jdbcClient != null) {
            final List<String> catalogNames = databricksRestClient.getCatalogs(ctx)
                .stream()
                .map(Catalog::getName)
                .collect(Collectors.toList());
            // Tag names are looked up for all catalog names at once and wrapped as tag property
            // definitions.
            tagProperties = jdbcClient.getAllTagNames(ctx, catalogNames)
                .stream()
                .map(TagPropertyDefinition::new)
                .collect(Collectors.toSet());
        }

        // jdbcClient is null whenever neither option is on or connecting failed, and tagProperties
        // stays empty unless tags were loaded.
        return new DatabricksRestConnection(
            databricksRestClient,
            configuration.getConnectionName(),
            databricksUrl,
            jdbcClient,
            tagProperties,
            connectionStrategies
        );
    }

    /**
     * Builds the shared {@link DatabricksJdbcClient} for this extraction run.
     *
     * <p>Returns {@code null} if the JDBC connection is not available.
     */
    private @Nullable DatabricksJdbcClient buildJdbcClient(
        final TracingContext ctx,
        final ConnectionConfiguration configuration,
        final String databricksUrl
    ) {
        // A missing HTTP path is a configuration error and throws; only a failed connection
        // attempt leads to the null return.
        final Optional<String> httpPathOpt = configuration.getStringOptional(CONNECTION_HTTP_PATH);
        if (!httpPathOpt.isPresent()) throw new InvalidConfigurationException(
            "'" + CONNECTION_HTTP_PATH + "' is required when '" + TAGS_ENABLED + "'=true," +
            " or when '" + LINEAGE_FIELD_TO_FIELD_ENABLED + "'=true" +
            " with '" + LINEAGE_FIELD_TO_FIELD_STRATEGY + "'=jdbc_compute." +
            " Set this property to the HTTP path of your SQL warehouse or cluster" +
            " (Databricks -> SQL Warehouses -> Connection Details -> HTTP Path)."
        );

        final String httpPath = httpPathOpt.get();
        final String clientId = configuration.getStringOptional("connection.oauth.client_id").orElse("");
        final String clientSecret = configuration.getStringOptional("connection.oauth.client_secret").orElse("");
        final java.sql.Connection jdbcConn = DatabricksJdbcConnection.create(
            databricksUrl, httpPath, clientId, clientSecret, ctx
        );
        // Returning null lets the connection proceed with REST only; tags and JDBC lineage are
        // then skipped.
        if (jdbcConn == null) {
            log.entry("unity_catalog_tags_jdbc_unavailable")
                .context(ctx)
                .body("tags client could not connect, user-defined tags will be skipped")
                .warn();
            return null;
        }
        return new DatabricksJdbcClient(jdbcConn);
    }

}
