/*
 * Checks that an item designator processor runs its processor only on designators its parser
 * accepts. Every other designator gets the default result, and one result is kept per input, in
 * input order.
 */
package almero.connector.commons.itemdesignator;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import almero.connector.common.DataSourceIdentifier;
import almero.connector.common.IdentificationProperty;
import almero.connector.common.ItemDesignator;
import almero.connector.common.ItemIdentifier;
import almero.connector.commons.InvalidScannerArgumentException;
import almero.connector.commons.referential.HiveDataSourceIdentifier;
import almero.connector.commons.referential.HiveItemDesignator;
import almero.connector.commons.referential.HiveTableIdentifier;

class ItemDesignatorProcessorTest {

    @Test
    void processesDesignatorsOfItsFamilyAndDefaultsTheOthers() {
        var hive = HiveDataSourceIdentifier.of("metastore", "10000");
        // An anonymous subclass gives a data source with only type=s3. HiveItemDesignator.from
        // rejects it, so this designator ends up invalid.
        DataSourceIdentifier other = new DataSourceIdentifier(List.of(IdentificationProperty.of("type", "s3"))) { };

        var results = ItemDesignatorProcessor.builder("scan")
                .parser(designator -> {
                    try {
                        // The checked InvalidScannerArgumentException is turned into the parser's
                        // InvalidItemDesignatorException. That marks the designator invalid
                        // instead of failing the whole run.
                        return HiveItemDesignator.from(designator);
                    } catch (InvalidScannerArgumentException e) {
                        throw new InvalidItemDesignatorException("not_hive");
                    }
                })
                .processor(d -> d.getDataSourceIdentifier().getHost() + "/" + d.getItemIdentifier().getIdentificationProperties().size())
                .defaultResult(() -> "none")
                .build()
                .process("conn", Stream.of(
                        designator(HiveTableIdentifier.of("c", "s", "t"), hive),
                        designator(ItemIdentifier.of(IdentificationProperty.of("bucket", "logs")), other)))
                .collect(Collectors.toList());

        // The Hive designator gives its data source host "metastore" and the size 3 of catalog,
        // schema and table; the s3 one gets "none".
        assertEquals(List.of("metastore/3", "none"), results);
    }

    /**
     * Wraps any item and data source in a designator through an anonymous subclass.
     */
    private static ItemDesignator designator(ItemIdentifier item, DataSourceIdentifier dataSource) {
        return new ItemDesignator(item, dataSource) { };
    }
}
