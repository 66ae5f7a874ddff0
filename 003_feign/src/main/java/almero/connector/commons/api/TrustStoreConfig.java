package almero.connector.commons.api;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import almero.connector.ConnectionConfiguration;
import almero.connector.commons.log.SimpleLogger;
import almero.connector.commons.log.TracingContext;

/**
 * The trust store a connection names, to check the servers' certificates instead of the JVM's
 * default trusted ones. Keys: {@value #PATH_KEY} (the file), {@value #PASSWORD_KEY},
 * {@value #TYPE_KEY} (default: the JVM's default type, PKCS12) and {@value #VERIFY_HOSTNAME_KEY}
 * (default true; false accepts any host name on a trusted certificate).
 */
public class TrustStoreConfig {

    public static final String PATH_KEY = "connection.truststore.path";

    public static final String PASSWORD_KEY = "connection.truststore.password";

    public static final String TYPE_KEY = "connection.truststore.type";

    public static final String VERIFY_HOSTNAME_KEY = "connection.truststore.verify_hostname";

    private static final SimpleLogger log = SimpleLogger.of(TrustStoreConfig.class);

    private final Path path;

    private final @Nullable String password;

    private final String type;

    private final boolean verifyHostname;

    private TrustStoreConfig(Path path, @Nullable String password, String type, boolean verifyHostname) {
        this.path = path;
        this.password = password;
        this.type = type;
        this.verifyHostname = verifyHostname;
    }

    /**
     * @return the configured trust store, or null when the configuration names none (the JVM's
     * default trust applies)
     */
    public static @Nullable TrustStoreConfig of(@NotNull ConnectionConfiguration configuration) {
        return configuration.getStringOptional(PATH_KEY)
                .filter(path -> !path.isEmpty())
                .map(path -> new TrustStoreConfig(
                        Path.of(path),
                        configuration.getStringOptional(PASSWORD_KEY).orElse(null),
                        configuration.getStringOptional(TYPE_KEY).orElse(KeyStore.getDefaultType()),
                        configuration.getBooleanOptional(VERIFY_HOSTNAME_KEY).orElse(true)))
                .orElse(null);
    }

    /**
     * @throws IllegalArgumentException if the trust store cannot be read
     */
    public @NotNull SSLContext createSSLContext(@Nullable TracingContext ctx) {
        try (InputStream in = Files.newInputStream(path)) {
            var trustStore = KeyStore.getInstance(type);
            trustStore.load(in, password == null ? null : password.toCharArray());
            var trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagers.init(trustStore);
            var sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagers.getTrustManagers(), null);
            return sslContext;
        } catch (IOException | GeneralSecurityException e) {
            throw log.entry("truststore_load_failed")
                    .context(ctx)
                    .with("path", path)
                    .exception(e, IllegalArgumentException::new);
        }
    }

    /**
     * @return null for the default host name verification, else a verifier that accepts any host
     */
    public @Nullable HostnameVerifier createHostnameVerifier() {
        return verifyHostname ? null : (hostname, session) -> true;
    }
}
