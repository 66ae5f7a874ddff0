package almero.connector.commons.log;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import almero.connector.common.IdentificationProperty;
import almero.connector.common.ItemDesignator;
import almero.connector.common.ItemIdentifier;

/**
 * Fields that tie log entries to what is running: the connection and, while one item is
 * processed, that item. Each factory makes the context it builds the current one of its thread.
 */
public final class TracingContext {

    private static final ThreadLocal<TracingContext> CURRENT = new ThreadLocal<>();

    private final Map<String, String> fields;

    private TracingContext(Map<String, String> fields) {
        this.fields = Collections.unmodifiableMap(fields);
    }

    /**
     * @return the context last built on this thread, or null when none was
     */
    public static @Nullable TracingContext current() {
        return CURRENT.get();
    }

    /**
     * Context of a connector opening a connection.
     */
    public static TracingContext newConnector(@Nullable String connectionName) {
        var fields = new LinkedHashMap<String, String>();
        fields.put("connection", connectionName);
        return start(fields);
    }

    /**
     * Context of one item processed for a connection.
     */
    public static TracingContext extractItem(@NotNull String connectionCode, @NotNull ItemIdentifier itemIdentifier) {
        var fields = new LinkedHashMap<String, String>();
        fields.put("connection", connectionCode);
        fields.put("item", format(itemIdentifier.getIdentificationProperties()));
        return start(fields);
    }

    /**
     * Context of one item processed for a connection, with the item's data source.
     */
    public static TracingContext extractItem(@NotNull String connectionCode, @NotNull ItemDesignator itemDesignator) {
        var fields = new LinkedHashMap<String, String>();
        fields.put("connection", connectionCode);
        fields.put("item", format(itemDesignator.getItemIdentifier().getIdentificationProperties()));
        fields.put("data_source", format(itemDesignator.getDataSourceIdentifier().getIdentificationProperties()));
        return start(fields);
    }

    Map<String, String> getFields() {
        return fields;
    }

    private static TracingContext start(Map<String, String> fields) {
        var ctx = new TracingContext(fields);
        CURRENT.set(ctx);
        return ctx;
    }

    private static String format(List<IdentificationProperty> properties) {
        return properties.stream()
                .map(p -> p.getKey() + "=" + p.getValue())
                .collect(Collectors.joining(", ", "[", "]"));
    }
}
