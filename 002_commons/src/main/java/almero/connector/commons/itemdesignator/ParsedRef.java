package almero.connector.commons.itemdesignator;

import org.jetbrains.annotations.Nullable;

import almero.connector.common.ItemDesignator;
import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * What parsing and filtering made of one item designator: supported, with its parsed value; ignored
 * by the filter; or invalid, with the parser's exception.
 *
 * @param <T> the parsed type
 */
@AllArgsConstructor(access = AccessLevel.PRIVATE)
public final class ParsedRef<T> {

    @Getter
    private final ItemDesignator itemDesignator;

    private final @Nullable T value;

    private final boolean ignored;

    private final @Nullable InvalidItemDesignatorException exception;

    public static <T> ParsedRef<T> supported(ItemDesignator itemDesignator, T value) {
        return new ParsedRef<>(itemDesignator, value, false, null);
    }

    public static <T> ParsedRef<T> ignored(ItemDesignator itemDesignator) {
        return new ParsedRef<>(itemDesignator, null, true, null);
    }

    public static <T> ParsedRef<T> invalid(ItemDesignator itemDesignator, InvalidItemDesignatorException exception) {
        return new ParsedRef<>(itemDesignator, null, false, exception);
    }

    public boolean isIgnored() {
        return ignored;
    }

    public boolean isInvalid() {
        return exception != null;
    }

    /**
     * @return the parser's exception of an invalid item, else null
     */
    public @Nullable Throwable getException() {
        return exception;
    }

    /**
     * @return the parsed value of a supported item, else null
     */
    public @Nullable T get() {
        return value;
    }
}
