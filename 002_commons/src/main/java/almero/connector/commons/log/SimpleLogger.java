package almero.connector.commons.log;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.event.Level;

/**
 * Structured logging of the connector parts. An entry names an event, takes the fields of a
 * tracing context, key/value pairs and a free text, and is written through slf4j as one line:
 * {@code event key=value key=value - body}.
 */
public final class SimpleLogger {

    private final Logger logger;

    private SimpleLogger(Logger logger) {
        this.logger = logger;
    }

    public static SimpleLogger of(@NotNull Class<?> type) {
        return new SimpleLogger(LoggerFactory.getLogger(type));
    }

    public Entry entry(@NotNull String eventName) {
        return new Entry(eventName);
    }

    /**
     * One entry being built. context, with, body and quiet change it in place and return it.
     */
    public final class Entry {
        private final String eventName;
        private final Map<String, Object> fields = new LinkedHashMap<>();
        private @Nullable String body;
        private boolean quiet;

        private Entry(String eventName) {
            this.eventName = eventName;
        }

        /**
         * Adds the fields of the context; a null context adds none.
         */
        public Entry context(@Nullable TracingContext ctx) {
            if (ctx != null) {
                fields.putAll(ctx.getFields());
            }
            return this;
        }

        public Entry with(@NotNull String key, @Nullable Object value) {
            fields.put(key, value);
            return this;
        }

        public Entry body(@Nullable String body) {
            this.body = body;
            return this;
        }

        /**
         * A throwable logged with this entry is written as one line, without its stack trace.
         */
        public Entry quiet() {
            this.quiet = true;
            return this;
        }

        public void debug() {
            write(Level.DEBUG, null);
        }

        public void info() {
            write(Level.INFO, null);
        }

        public void warn() {
            write(Level.WARN, null);
        }

        public void warn(@Nullable Throwable throwable) {
            write(Level.WARN, throwable);
        }

        public void error(@Nullable Throwable throwable) {
            write(Level.ERROR, throwable);
        }

        /**
         * Logs this entry as an error and returns the exception built from its message, for the
         * caller to throw.
         */
        public <X extends Throwable> X exception(@NotNull Function<String, X> factory) {
            write(Level.ERROR, null);
            return factory.apply(message());
        }

        /**
         * Logs this entry as an error with its cause and returns the exception built from its
         * message and the cause, for the caller to throw.
         */
        public <X extends Throwable> X exception(@NotNull Throwable cause, @NotNull BiFunction<String, Throwable, X> factory) {
            write(Level.ERROR, cause);
            return factory.apply(message(), cause);
        }

        private String message() {
            var text = new StringBuilder(eventName);
            fields.forEach((key, value) -> text.append(' ').append(key).append('=').append(value));
            if (body != null) {
                text.append(" - ").append(body);
            }
            return text.toString();
        }

        private void write(Level level, @Nullable Throwable throwable) {
            if (throwable == null) {
                logger.atLevel(level).log(message());
            } else if (quiet) {
                logger.atLevel(level).log(message() + " (" + throwable + ")");
            } else {
                logger.atLevel(level).setCause(throwable).log(message());
            }
        }
    }
}
