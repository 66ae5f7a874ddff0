package world.data.catalog.collector;

import lombok.Getter;

/**
 * Ends a collection that can't go on; the condition, when given, says what was wrong.
 */
@Getter
public class CollectorException extends RuntimeException {

    /**
     * What a collector found wrong with its input.
     */
    public enum ExceptionCondition {
        /** The Reltio configuration export is missing, can't be read or isn't valid JSON. */
        RELTIO_INVALID_CONFIGURATION
    }

    private final ExceptionCondition condition;

    public CollectorException(String message, Throwable cause) {
        this(null, message, cause);
    }

    public CollectorException(ExceptionCondition condition, String message, Throwable cause) {
        super(message, cause);
        this.condition = condition;
    }
}
