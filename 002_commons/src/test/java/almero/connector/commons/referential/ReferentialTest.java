/*
 * Exercises identifier conversions of several source types. Each typed from method is expected to
 * accept a generic identifier or reference of its own shape and to throw
 * InvalidScannerArgumentException for another shape, and validate is expected to reject partial
 * identifiers. Databricks field identifiers and Strategy dataset labels are also checked.
 */
package almero.connector.commons.referential;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.Test;

import almero.connector.common.IdentificationProperty;
import almero.connector.common.ItemIdentifier;
import almero.connector.commons.InvalidScannerArgumentException;

class ReferentialTest {

    /**
     * Builds a generic identifier from alternating keys and values: generic("a", "1", "b", "2")
     * gives two properties, and an odd trailing key is dropped by the integer halving.
     */
    private static ItemIdentifier generic(String... keyValues) {
        var properties = new IdentificationProperty[keyValues.length / 2];
        for (int i = 0; i < properties.length; i++) {
            properties[i] = IdentificationProperty.of(keyValues[2 * i], keyValues[2 * i + 1]);
        }
        return ItemIdentifier.of(properties);
    }

    @Test
    void hiveReferenceConvertsBackFromTheHostsGenericTypes() throws InvalidScannerArgumentException {
        // The reference is built through the typed Hive classes and then read back as a
        // HiveItemReference, so both the table and the data source host must survive the round
        // trip.
        var reference = HiveDataSourceIdentifier.of("metastore", "10000").toItemReference(HiveTableIdentifier.of("c", "s", "t"));

        var converted = HiveItemReference.from(reference);

        assertEquals("t", ((HiveTableIdentifier) converted.getItemIdentifier()).getTable());
        assertEquals("metastore", converted.getHiveDataSourceIdentifier().orElseThrow().getHost());
        // With these three keys in this order, the generic identifier is expected to be refused
        // rather than taken as a Hive table.
        assertThrows(InvalidScannerArgumentException.class, () -> HiveItemIdentifier.from(generic("schema", "s", "catalog", "c", "table", "t")));
        // An empty schema makes the partial identifier fail validation.
        assertFalse(HiveTableIdentifier.validate(HiveTableIdentifier.partial("c", "", "t")));
    }

    @Test
    void hiveAndQlikCloudConversionsRefuseAnotherShape() {
        var hive = HiveDataSourceIdentifier.of("metastore", "10000");
        // from rejects the same partial identifier that validate rejects.
        assertThrows(InvalidScannerArgumentException.class, () -> HiveTableIdentifier.from(HiveTableIdentifier.partial("c", "", "t")));
        assertThrows(InvalidScannerArgumentException.class, () -> QlikCloudApplicationDataModelTableIdentifier.from(generic("table_name", "t", "application_id", "a")));
        assertThrows(InvalidScannerArgumentException.class, () -> QlikCloudDataSourceIdentifier.from(hive));
    }

    @Test
    void sqlserverPicksTheShapeAndChecksTheProcedureMarker() throws InvalidScannerArgumentException {
        assertInstanceOf(SqlserverTableIdentifier.class, SqlserverItemIdentifier.from(generic("catalog", "c", "schema", "dbo", "table", "t")));
        // An identifier that is already a typed procedure lineage identifier passes through with
        // its own type.
        assertInstanceOf(SqlserverProcedurelineageIdentifier.class, SqlserverItemIdentifier.from(SqlserverProcedurelineageIdentifier.of("c", "dbo", "p")));
        // A procedure_marker of "view" must make the conversion fail rather than pick a shape.
        assertThrows(InvalidScannerArgumentException.class, () -> SqlserverItemIdentifier.from(
                generic("procedure_marker", "view", "catalog", "c", "schema", "dbo", "procedure", "p")));
    }

    @Test
    void databricksTableAndFieldIdentifiers() throws InvalidScannerArgumentException {
        var table = DatabricksTableIdentifier.from(generic("catalog", "main", "schema", "sales", "table", "orders"));
        var field = table.fieldAbsoluteIdentifier(List.of("id"));

        assertEquals(DatabricksTableIdentifier.of("main", "sales", "orders"), table);
        // A one-segment field path yields "id" under field_key, while the two-segment path below
        // yields no single value.
        assertEquals(Optional.of("id"), field.getUniquePropertyValue("field_key"));
        assertEquals("orders", field.getTable());
        // A field identifier is not a table identifier, so both validate and from refuse it.
        assertFalse(DatabricksTableIdentifier.validate(field));
        assertThrows(InvalidScannerArgumentException.class, () -> DatabricksTableIdentifier.from(field));
        assertEquals(Optional.empty(), table.fieldAbsoluteIdentifier(List.of("address", "city")).getUniquePropertyValue("field_key"));

        var reference = DatabricksDataSourceIdentifier.of("adb-1.azuredatabricks.net").toItemReference(field);
        assertEquals(Optional.of("adb-1.azuredatabricks.net"), reference.getDataSourceIdentifier().orElseThrow().getUniquePropertyValue("host"));
    }

    @Test
    void strategyChecksTheTypeValueAndLabelsRepeatThePath() throws InvalidScannerArgumentException {
        assertInstanceOf(StrategyReportIdentifier.class, StrategyItemIdentifier.from(generic("project_id", "p", "type", "report", "id", "1")));
        assertThrows(InvalidScannerArgumentException.class, () -> StrategyItemIdentifier.from(generic("project_id", "p", "type", "cube", "id", "1")));
        // For a two-segment path, the label is expected to hold five properties and no single
        // "path" value.
        var label = StrategyDatasetIdentifier.datasetLabel("Sales", List.of("Public", "Shared"), "Orders");
        assertEquals(5, label.getIdentificationProperties().size());
        assertTrue(label.getUniquePropertyValue("path").isEmpty());
    }
}
