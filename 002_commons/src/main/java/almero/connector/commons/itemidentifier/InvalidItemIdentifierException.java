package almero.connector.commons.itemidentifier;

/**
 * Thrown by a parser when an item identifier does not have the structure it expects; the message is
 * a message key.
 */
public class InvalidItemIdentifierException extends Exception {

    public InvalidItemIdentifierException(String messageKey) {
        super(messageKey);
    }
}
