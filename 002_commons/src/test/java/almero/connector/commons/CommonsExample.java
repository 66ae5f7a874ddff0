/*
 * Runs a small demo in two parts. First, four identifiers go through an item identifier processor
 * that parses each into a Hive or SQL Server family type, drops Hive tables in schema tmp,
 * describes the rest and uses "-" for any item it does not process. Then it prints item references
 * built by the Hive and Snowflake engines, and one normalized Snowflake host.
 */
package almero.connector.commons;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import almero.connector.common.IdentificationProperty;
import almero.connector.common.ItemIdentifier;
import almero.connector.commons.db.engines.HiveEngine;
import almero.connector.commons.db.engines.SnowflakeEngine;
import almero.connector.commons.itemidentifier.InvalidItemIdentifierException;
import almero.connector.commons.itemidentifier.ItemIdentifierProcessor;
import almero.connector.commons.referential.HiveItemIdentifier;
import almero.connector.commons.referential.HiveTableIdentifier;
import almero.connector.commons.referential.SqlserverItemIdentifier;
import almero.connector.commons.referential.SqlserverProcedurelineageIdentifier;

/**
 * The README's example for 002_commons: identifiers of two families through a processor, then a
 * table named through each DB engine.
 */
public class CommonsExample {

    public static void main(String[] args) {
        Stream<ItemIdentifier> items = Stream.of(
                HiveTableIdentifier.of("hive", "sales", "orders"),
                SqlserverProcedurelineageIdentifier.of("crm", "dbo", "load_customers"),
                HiveTableIdentifier.of("hive", "tmp", "scratch"),
                ItemIdentifier.of(IdentificationProperty.of("bucket", "logs")));

        // The filter sees parsed values, so the scratch table in schema tmp is skipped. As the
        // processor tests show for ignored items, it yields the default "-" in its place in the
        // list.
        List<String> described = ItemIdentifierProcessor.builder("describe")
                .parser(CommonsExample::parse)
                .filter(id -> !(id instanceof HiveTableIdentifier t && t.getSchema().equals("tmp")))
                .processor(CommonsExample::describe)
                .defaultResult(() -> "-")
                .build()
                .process("conn_1", items)
                .collect(Collectors.toList());
        System.out.println(described);

        // The Hive reference keeps host and port in its data source. The Snowflake one keys its
        // data source on the upper-cased account alone and drops the port, as DbEnginesTest
        // checks.
        System.out.println(HiveEngine.INSTANCE.itemReference("metastore.local", "10000", "hive", "sales", "orders"));
        System.out.println(SnowflakeEngine.INSTANCE.itemReference("xy12345.eu-west-1.snowflakecomputing.com", "443", "SALES", "PUBLIC", "ORDERS"));
        System.out.println(SnowflakeEngine.INSTANCE.normalizeHost(" XY12345.eu-west-1 "));
    }

    private static String describe(ItemIdentifier id) {
        if (id instanceof HiveTableIdentifier table) {
            return "hive table " + table.getSchema() + "." + table.getTable();
        }
        var procedure = (SqlserverProcedurelineageIdentifier) id;
        return "sqlserver procedure " + procedure.getSchema() + "." + procedure.getProcedure();
    }

    /**
     * Hive tables are recognised by validate, and every other item is handed to the SQL Server
     * family. That family's checked failure becomes the parser's invalid-item exception with a
     * message key, so the item is not processed.
     */
    private static ItemIdentifier parse(ItemIdentifier item) throws InvalidItemIdentifierException {
        try {
            return HiveTableIdentifier.validate(item) ? HiveItemIdentifier.from(item) : SqlserverItemIdentifier.from(item);
        } catch (InvalidScannerArgumentException e) {
            throw new InvalidItemIdentifierException("unknown_item_family");
        }
    }
}
