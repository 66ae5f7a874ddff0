// Stands in for the host scanner's SDK (almero.connector.*): called members only.
package almero.connector.config;

import lombok.Value;

/**
 * The key of a configuration property, such as "connection.url".
 */
@Value(staticConstructor = "of")
public class ConfigPropertyKey {
    String key;
}
