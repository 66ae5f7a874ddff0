// Stands in for the host scanner's SDK (almero.connector.*): called members only.
package almero.connector.exception;

/**
 * Thrown when a connection's configuration is missing a setting or holds a wrong one; the message
 * tells the user which.
 */
public class InvalidConfigurationException extends RuntimeException {

    public InvalidConfigurationException(String message) {
        super(message);
    }
}
