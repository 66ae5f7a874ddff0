package almero.connector.commons.proxy;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import almero.connector.ConnectionConfiguration;
import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;

/**
 * The HTTP proxy a connection goes through. Keys: {@value #HOST_KEY}, {@value #PORT_KEY}
 * (default: the scheme's port), {@value #SCHEME_KEY} (default http), and {@value #USERNAME_KEY}
 * with {@value #PASSWORD_KEY} when the proxy asks for credentials.
 */
@Getter
@AllArgsConstructor(access = AccessLevel.PRIVATE)
public class Proxy {

    public static final String HOST_KEY = "connection.proxy.host";

    public static final String PORT_KEY = "connection.proxy.port";

    public static final String SCHEME_KEY = "connection.proxy.scheme";

    public static final String USERNAME_KEY = "connection.proxy.username";

    public static final String PASSWORD_KEY = "connection.proxy.password";

    private final String scheme;

    private final String hostname;

    /** -1 stands for the scheme's default port. */
    private final int port;

    private final @Nullable String username;

    private final @Nullable String password;

    /**
     * @return the proxy the configuration names, or null when it names no proxy host
     */
    @Builder
    private static @Nullable Proxy fromConfiguration(@NotNull ConnectionConfiguration configuration) {
        return configuration.getStringOptional(HOST_KEY)
                .filter(host -> !host.isEmpty())
                .map(host -> new Proxy(
                        configuration.getStringOptional(SCHEME_KEY).orElse("http"),
                        host,
                        configuration.getLongOptional(PORT_KEY).map(Long::intValue).orElse(-1),
                        configuration.getStringOptional(USERNAME_KEY).orElse(null),
                        configuration.getStringOptional(PASSWORD_KEY).orElse(null)))
                .orElse(null);
    }
}
