package almero.connector.commons.util;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ObjectUtil {

    private ObjectUtil() {
    }

    /**
     * @return the value, or the fallback when the value is null
     */
    public static <T> T defaultTo(@Nullable T value, @NotNull T fallback) {
        return value != null ? value : fallback;
    }
}
