/*
 * Declares the Databricks connection properties and assembles the full JDBC connection string from
 * them. getCompleteConnectionUrl first checks that some credentials are present. It then picks
 * bearer-token authentication when a token is set, and OAuth2 client credentials otherwise. Both
 * builders start from createJdbcUrl, which adds transport, SSL and HTTP path settings to the
 * configured base URL before the authentication parameters are appended.
 */
package almero.connector.databricks.v1.commons;

import java.util.Optional;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

import almero.connector.ConnectorConfigurationException;
import almero.connector.commons.http.client.auth.OAuth2Configuration;
import almero.connector.commons.http.client.auth.SimpleBearerAuthHandler;
import almero.connector.commons.log.SimpleLogger;
import almero.connector.commons.log.TracingContext;
import almero.connector.config.ConfigPropertyKey;
import almero.connector.jdk.ConnectorBuilders;
import almero.connector.jdk.PropertyValueMap;
import almero.connector.source.NumberSourceConnectionConfigurationProperty;
import almero.connector.source.SourceConnectionConfigurationProperty;
import almero.connector.source.StringSourceConnectionConfigurationProperty;

public class DatabricksJdbcConfiguration {

	private static final SimpleLogger log = SimpleLogger.of(DatabricksJdbcConfiguration.class);

	public static final StringSourceConnectionConfigurationProperty JDBC_URL = ConnectorBuilders.requiredStringConfig(
	    UUID.fromString("7fa21e4e-8ae7-48d6-b926-4610067ddf7b"),
	    ConfigPropertyKey.of("connection.url"),
	    "Databricks JDBC URL"
	);

	public static final StringSourceConnectionConfigurationProperty HTTP_PATH = ConnectorBuilders.requiredStringConfig(
	    UUID.fromString("8dbedcf1-e79d-402e-b922-f076ba46a4a7"),
	    ConfigPropertyKey.of("connection.http_path"),
	    "HTTP Path (Databricks compute resources URL)"
	);

	/**
	 * Created without the required helper used for the URL and HTTP path.
	 */
	public static final NumberSourceConnectionConfigurationProperty FINGERPRINT_SAMPLING_MAX_ROWS = SourceConnectionConfigurationProperty.number(
	    UUID.fromString("6bdf7e01-cae4-4029-aeba-93884b2647b8"),
	    ConfigPropertyKey.of("fingerprint.sampling_max_rows"),
	    "Max number of lines sampled from fingerprinting"
	);

	/**
	 * Held as a string property, not a boolean.
	 */
	public static final StringSourceConnectionConfigurationProperty LINEAGE = ConnectorBuilders.stringConfig(
	    UUID.fromString("e41e400f-4863-469a-95f0-3435ef6b2581"),
	    ConfigPropertyKey.of("lineage.enabled"),
	    "Activate Lineage"
	);

	public static String getCompleteConnectionUrl(TracingContext ctx, PropertyValueMap configuration) {
		Optional<String> clientIdOpt = configuration.get(OAuth2Configuration.CLIENT_ID);
		Optional<String> clientSecretOpt = configuration.get(OAuth2Configuration.CLIENT_SECRET);
		Optional<String> tokenOpt = configuration.get(SimpleBearerAuthHandler.TOKEN);
		// Fails unless a token, or both a client id and a client secret, are configured. This
		// check is what lets the orElseGet branch below call get() on both Optionals without a
		// NoSuchElementException. When a token and OAuth2 values are both present, the token wins.
		if (tokenOpt.isEmpty() && (clientIdOpt.isEmpty() || clientSecretOpt.isEmpty())) {
			throw log.entry("databricks_jdbc_missing_authentication_properties")
					.context(ctx)
					.exception(ConnectorConfigurationException::new);
		}

		// Build JDBC URL from connection properties
		// see Databricks documentation to get more information about these properties
		return tokenOpt
				.map(token ->
						buildTokenAuthentication(configuration, token)
				)
				.orElseGet(() ->
						buildOauth2Authentication(configuration, clientIdOpt.get(), clientSecretOpt.get())
				);
	}

	@NotNull
	private static String buildOauth2Authentication(PropertyValueMap configuration, String clientId, String clientSecret) {
		// Appended as key=value pairs separated by ';'. For example, base "<url>" with path "/p"
		// becomes
		// "<url>;transportMode=http;ssl=1;httpPath=/p;AuthMech=11;Auth_Flow=1;OAuth2ClientId=...;OAuth2Secret=...".
		// Client id and secret are inserted verbatim, with no escaping.
		return createJdbcUrl(configuration)
				.append(";AuthMech=11")
				.append(";Auth_Flow=1")
				.append(";OAuth2ClientId=").append(clientId)
				.append(";OAuth2Secret=").append(clientSecret)
				.toString();
	}

	@NotNull
	private static String buildTokenAuthentication(PropertyValueMap configuration, String token) {
		// Sends the token as the password, with the fixed user name "token". The token is appended
		// verbatim.
		return createJdbcUrl(configuration)
				.append(";AuthMech=3")
				.append(";UID=token")
				.append(";PWD=").append(token).toString();
	}

	@NotNull
	private static StringBuilder createJdbcUrl(PropertyValueMap configuration) {
		// Returns the StringBuilder rather than a String so that each auth builder can keep
		// appending to it. getRequired is used for both the URL and the HTTP path, so a missing
		// value fails here instead of producing a partial URL.
		return new StringBuilder(configuration.getRequired(JDBC_URL))
				.append(";transportMode=http")
				.append(";ssl=1")
				.append(";httpPath=").append(configuration.getRequired(HTTP_PATH));
	}

}
