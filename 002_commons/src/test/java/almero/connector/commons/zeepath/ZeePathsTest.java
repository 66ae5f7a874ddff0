/*
 * Checks that ZeePaths joins segments into a slash-led path and splits it back, and that it
 * rejects malformed input with InvalidZeePathException.
 */
package almero.connector.commons.zeepath;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

import org.junit.jupiter.api.Test;

import almero.connector.source.ZeePath;

class ZeePathsTest {

    @Test
    void segmentsAndPathConvertBothWays() {
        var path = ZeePaths.zeePath(List.of("main", "sales", "orders"));
        assertEquals("/main/sales/orders", path.getPath());
        assertEquals(List.of("main", "sales", "orders"), ZeePaths.segments(path));
    }

    @Test
    void malformedPathsAndSegmentsAreRejected() {
        // Each of these is refused: a path without a leading slash, a path with an empty segment,
        // and a segment that itself holds a slash.
        assertThrows(InvalidZeePathException.class, () -> ZeePaths.segments(ZeePath.of("main/sales")));
        assertThrows(InvalidZeePathException.class, () -> ZeePaths.segments(ZeePath.of("/main//orders")));
        assertThrows(InvalidZeePathException.class, () -> ZeePaths.zeePath(List.of("main", "a/b")));
    }
}
