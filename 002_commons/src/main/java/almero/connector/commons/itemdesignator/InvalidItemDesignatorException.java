package almero.connector.commons.itemdesignator;

/**
 * Thrown by a parser when an item designator does not have the structure it expects; the message is
 * a message key.
 */
public class InvalidItemDesignatorException extends Exception {

    public InvalidItemDesignatorException(String messageKey) {
        super(messageKey);
    }
}
