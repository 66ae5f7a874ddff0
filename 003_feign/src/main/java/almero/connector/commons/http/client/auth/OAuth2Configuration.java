/*
 * Holds the two connection properties of OAuth2 client-credentials authentication as constants;
 * the private constructor keeps the class from being instantiated.
 */
package almero.connector.commons.http.client.auth;

import java.util.UUID;

import almero.connector.config.ConfigPropertyKey;
import almero.connector.jdk.ConnectorBuilders;
import almero.connector.source.StringSourceConnectionConfigurationProperty;

/**
 * Connection properties of OAuth2 client-credentials authentication, under the keys that
 * FeignApiBuilder reads.
 */
public final class OAuth2Configuration {

    /**
     * This key is the same "connection.oauth.client_id" that the builder tests place in a plain
     * configuration map, so changing it changes what configurations must contain.
     */
    public static final StringSourceConnectionConfigurationProperty CLIENT_ID = ConnectorBuilders.stringConfig(
            UUID.fromString("6a0cc294-047e-465a-98d0-9e1214d60019"),
            ConfigPropertyKey.of("connection.oauth.client_id"),
            "OAuth2 client id");

    public static final StringSourceConnectionConfigurationProperty CLIENT_SECRET = ConnectorBuilders.stringConfig(
            UUID.fromString("c1e27815-96af-4df3-b189-472d1c101b05"),
            ConfigPropertyKey.of("connection.oauth.client_secret"),
            "OAuth2 client secret");

    private OAuth2Configuration() {
    }
}
