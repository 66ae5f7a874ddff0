package almero.connector.commons.zeepath;

/**
 * Thrown when a ZeePath or its segments are malformed; the message is a message key.
 */
public class InvalidZeePathException extends RuntimeException {

    public InvalidZeePathException(String messageKey) {
        super(messageKey);
    }
}
