package almero.connector.commons.itemidentifier;

import org.jetbrains.annotations.Nullable;

import almero.connector.common.ItemIdentifier;
import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * What parsing and filtering made of one item identifier: supported, with its parsed value; ignored
 * by the filter; or invalid, with the parser's exception.
 *
 * @param <T> the parsed type
 */
@AllArgsConstructor(access = AccessLevel.PRIVATE)
public final class ParsedRef<T> {

    @Getter
    private final ItemIdentifier itemIdentifier;

    private final @Nullable T value;

    private final boolean ignored;

    private final @Nullable InvalidItemIdentifierException exception;

    public static <T> ParsedRef<T> supported(ItemIdentifier itemIdentifier, T value) {
        return new ParsedRef<>(itemIdentifier, value, false, null);
    }

    public static <T> ParsedRef<T> ignored(ItemIdentifier itemIdentifier) {
        return new ParsedRef<>(itemIdentifier, null, true, null);
    }

    public static <T> ParsedRef<T> invalid(ItemIdentifier itemIdentifier, InvalidItemIdentifierException exception) {
        return new ParsedRef<>(itemIdentifier, null, false, exception);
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
