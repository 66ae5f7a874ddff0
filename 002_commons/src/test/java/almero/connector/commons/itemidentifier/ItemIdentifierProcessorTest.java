/*
 * Pins down the item identifier processor's contract. Each item is parsed, then filtered on its
 * parsed value, then processed. Items that are ignored or invalid, or whose processor throws, get
 * the default result. RETHROW propagates only processor failures. The builder needs the parser
 * before the filter, and a processor before build.
 */
package almero.connector.commons.itemidentifier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import almero.connector.common.IdentificationProperty;
import almero.connector.common.ItemIdentifier;
import almero.connector.commons.InvalidScannerArgumentException;
import almero.connector.commons.log.TracingContext;
import almero.connector.commons.referential.HiveTableIdentifier;

class ItemIdentifierProcessorTest {

    /**
     * A wrong set of keys and a checked failure of from both map to the same message key.
     */
    private static HiveTableIdentifier parse(ItemIdentifier item) throws InvalidItemIdentifierException {
        if (!HiveTableIdentifier.validate(item)) {
            throw new InvalidItemIdentifierException("not_a_hive_table");
        }
        try {
            return HiveTableIdentifier.from(item);
        } catch (InvalidScannerArgumentException e) {
            throw new InvalidItemIdentifierException("not_a_hive_table");
        }
    }

    @Test
    void processesSupportedItemsAndDefaultsTheIgnoredInvalidAndFailedOnes() {
        var seen = new ArrayList<String>();
        var results = ItemIdentifierProcessor.builder("scan")
                .parser(ItemIdentifierProcessorTest::parse)
                .filter(t -> !t.getSchema().equals("tmp"))
                .processor((TracingContext ctx, HiveTableIdentifier t) -> {
                    seen.add(t.getTable());
                    if (t.getTable().equals("broken")) {
                        throw new IllegalStateException("boom");
                    }
                    return t.getSchema() + "." + t.getTable();
                })
                .defaultResult(() -> "none")
                .build()
                .process("conn", Stream.of(
                        HiveTableIdentifier.of("c", "sales", "orders"),
                        HiveTableIdentifier.of("c", "tmp", "scratch"),
                        ItemIdentifier.of(IdentificationProperty.of("bucket", "logs")),
                        HiveTableIdentifier.of("c", "sales", "broken")))
                .collect(Collectors.toList());

        // Traced in order: orders is processed; scratch is filtered out; the bucket item fails
        // parsing; broken throws in the processor. The last three all become "none".
        assertEquals(List.of("sales.orders", "none", "none", "none"), results);
        // Only orders and broken reach the processor, because the filter stops scratch and the
        // parser stops the bucket item first.
        assertEquals(List.of("orders", "broken"), seen);
    }

    @Test
    void rethrowStopsOnAProcessorFailureButNeverOnAnInvalidItem() {
        var processor = ItemIdentifierProcessor.builder("scan")
                .parser(ItemIdentifierProcessorTest::parse)
                .processor(t -> {
                    throw new IllegalStateException("boom");
                })
                .onError(ItemIdentifierProcessor.OnError.RETHROW)
                .build();
        var ctx = TracingContext.newConnector("conn");

        // No default result is set, so the invalid item yields null rather than raising. A parsed
        // table whose processor throws propagates the exception.
        assertEquals(null, processor.process(ctx, ItemIdentifier.of(IdentificationProperty.of("bucket", "logs"))));
        assertThrows(IllegalStateException.class, () -> processor.process(ctx, HiveTableIdentifier.of("c", "s", "t")));
    }

    @Test
    void builderTakesTheParserFirstAndNeedsAProcessor() {
        var builder = ItemIdentifierProcessor.builder("scan").filter(o -> true);
        // Calling filter before parser leaves the builder unable to take the parser, which then
        // fails with IllegalStateException.
        assertThrows(IllegalStateException.class, () -> builder.parser(ItemIdentifierProcessorTest::parse));
        var withParser = ItemIdentifierProcessor.builder("scan").parser(ItemIdentifierProcessorTest::parse);
        // build fails on a missing processor, and the exception's message names that part.
        assertEquals("processor", assertThrows(NullPointerException.class, withParser::build).getMessage());
    }
}
