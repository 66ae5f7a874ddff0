package almero.connector.commons.util;

import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

public final class ClassLoaders {

    private ClassLoaders() {
    }

    /**
     * Runs the supplier with the connector's own class loader as the thread's context class
     * loader, so that services looked up through it (JDBC drivers...) are those bundled with the
     * connector; the previous context class loader is restored afterwards.
     */
    public static <T> T fixContextClassLoader(@NotNull Supplier<T> supplier) {
        var thread = Thread.currentThread();
        var previous = thread.getContextClassLoader();
        thread.setContextClassLoader(ClassLoaders.class.getClassLoader());
        try {
            return supplier.get();
        } finally {
            thread.setContextClassLoader(previous);
        }
    }
}
