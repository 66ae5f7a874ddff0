/*
 * Reads, once at class initialization, every classpath resource named
 * META-INF/world.data.external-jdbc-driver/types visible to the context class loader. Each
 * resource is a properties file whose keys name DriverType constants and whose values are
 * versions. The parsed entries form an unmodifiable list, which listInstalled returns and get
 * searches.
 */
package world.data.external.jdbc.sandbox;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import lombok.Builder;
import lombok.Value;
import lombok.extern.slf4j.Slf4j;

/**
 * <p>
 * Provides a list of drivers that have been installed to the classpath.
 */
@Slf4j
@Value
@Builder
public class DriverInfo {

    /**
     * Loaded during class initialization, so an I/O failure while reading surfaces the first time
     * the class is used.
     */
    private static final List<DriverInfo> INSTALLED = loadInstalled();

    public static List<DriverInfo> listInstalled() {
        return INSTALLED;
    }

    /**
     * Returns the first entry of the given type in resource order, or null when none is installed.
     * If two resources list one type with different versions, only the first is ever returned.
     */
    public static DriverInfo get(DriverType type) {
        return INSTALLED.stream()
                .filter(d -> d.getType() == type)
                .findFirst()
                .orElse(null);
    }

    DriverType  type;

    String      version;

    private static List<DriverInfo> loadInstalled() {
        try {
            // The LinkedHashSet drops exact repeats of a type and version pair, since @Value gives
            // value equality, and keeps first-seen order.
            Set<DriverInfo> drivers = new LinkedHashSet<>();
            ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
            Enumeration<URL> resourceUrls = classLoader.getResources("META-INF/world.data.external-jdbc-driver/types");
            while (resourceUrls.hasMoreElements()) {
                URL resourceUrl = resourceUrls.nextElement();
                Properties props = new Properties();
                try (Reader in = new InputStreamReader( resourceUrl.openStream(), StandardCharsets.UTF_8)) {
                    props.load(in);
                }
                for (String typeName : props.stringPropertyNames()) {
                    DriverType type;
                    try {
                        type = DriverType.valueOf(typeName);
                    } catch (IllegalArgumentException e) {
                        // An unknown key is skipped with a warning, so the rest of the scan still
                        // goes ahead.
                        log.warn("Classpath contains unknown driver type: " + typeName);
                        continue;
                    }
                    String version = props.getProperty(typeName);
                    drivers.add(
                            builder()
                                    .type(type)
                                    .version(version)
                                    .build());
                }
            }
            return Collections.unmodifiableList(new ArrayList<>(drivers));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

}
