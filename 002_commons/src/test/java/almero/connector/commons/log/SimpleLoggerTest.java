/*
 * Checks that a log entry turned into an exception builds its message from the entry name, the
 * context's connection and any key-value pairs, with a body after " - ", and keeps a given cause.
 */
package almero.connector.commons.log;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

class SimpleLoggerTest {

    private static final SimpleLogger log = SimpleLogger.of(SimpleLoggerTest.class);

    @Test
    void exceptionCarriesTheEntryWithItsContextAndCause() {
        var ctx = TracingContext.newConnector("conn_1");
        var cause = new IllegalArgumentException("bad");

        var plain = log.entry("config_missing").context(ctx).exception(IllegalStateException::new);
        var wrapped = log.entry("filter_failed").context(null).with("filter", "x").body("see docs")
                .exception(cause, IllegalStateException::new);

        assertEquals("config_missing connection=conn_1", plain.getMessage());
        assertEquals("filter_failed filter=x - see docs", wrapped.getMessage());
        assertSame(cause, wrapped.getCause());
        // Even after an entry was given a null context, the current tracing context is still ctx.
        assertSame(ctx, TracingContext.current());
    }
}
