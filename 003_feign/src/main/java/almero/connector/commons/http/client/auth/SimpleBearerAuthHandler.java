package almero.connector.commons.http.client.auth;

import java.util.UUID;

import almero.connector.config.ConfigPropertyKey;
import almero.connector.jdk.ConnectorBuilders;
import almero.connector.source.StringSourceConnectionConfigurationProperty;

/**
 * Connection property of authentication by a fixed bearer token, under the key that
 * FeignApiBuilder reads.
 */
public final class SimpleBearerAuthHandler {

    public static final StringSourceConnectionConfigurationProperty TOKEN = ConnectorBuilders.stringConfig(
            UUID.fromString("3c5b303a-fccc-49ee-842c-ab2d2784add0"),
            ConfigPropertyKey.of("connection.token"),
            "Bearer token");

    private SimpleBearerAuthHandler() {
    }
}
