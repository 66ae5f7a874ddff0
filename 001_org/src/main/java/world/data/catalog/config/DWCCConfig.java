/*
 * Loads dwcc.properties once, during class initialization, from this class's package on the
 * classpath, and serves build details from it through static getters. A missing or unreadable file
 * throws IllegalStateException during that initialization, so the first use of the class fails. A
 * key absent from the file makes its getter return null.
 */
package world.data.catalog.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The program's version, build and Maven coordinates, as the build wrote them into dwcc.properties.
 */
public class DWCCConfig {

    private static final Properties PROPERTIES = load();

    private static Properties load() {
        Properties properties = new Properties();
        try (InputStream in = DWCCConfig.class.getResourceAsStream("dwcc.properties")) {
            if (in == null) {
                throw new IllegalStateException("dwcc.properties is missing from the classpath");
            }
            properties.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("dwcc.properties can't be read", e);
        }
        return properties;
    }

    public static String getVersion() {
        return PROPERTIES.getProperty("version");
    }

    public static String getBuild() {
        return PROPERTIES.getProperty("build");
    }

    public static String getMavenGroupId() {
        return PROPERTIES.getProperty("groupId");
    }

    public static String getMavenArtifactId() {
        return PROPERTIES.getProperty("artifactId");
    }
}
