package almero.connector.commons.zeepath;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import almero.connector.source.ZeePath;

/**
 * Converts between a {@link ZeePath} ("/main/sales/orders") and its segments ([main, sales,
 * orders]).
 */
public final class ZeePaths {

    private static final String SEPARATOR = "/";

    private ZeePaths() {
    }

    /**
     * @throws InvalidZeePathException if the path does not start with '/' or has an empty segment
     */
    public static List<String> segments(@NotNull ZeePath zeePath) {
        String path = zeePath.getPath();
        if (!path.startsWith(SEPARATOR)) {
            throw new InvalidZeePathException("zeepath_not_absolute");
        }
        if (path.equals(SEPARATOR)) {
            return List.of();
        }
        List<String> segments = List.of(path.substring(1).split(SEPARATOR, -1));
        if (segments.contains("")) {
            throw new InvalidZeePathException("zeepath_empty_segment");
        }
        return segments;
    }

    /**
     * @throws InvalidZeePathException if a segment is empty or holds '/'
     */
    public static ZeePath zeePath(@NotNull List<String> segments) {
        if (segments.stream().anyMatch(s -> s.isEmpty() || s.contains(SEPARATOR))) {
            throw new InvalidZeePathException("zeepath_invalid_segment");
        }
        return ZeePath.of(SEPARATOR + String.join(SEPARATOR, segments));
    }
}
