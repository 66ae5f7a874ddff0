/*
 * Checks what the Hive and Snowflake engines build. A Hive reference keeps the port in its data
 * source, and its field reference adds a field_key. A Snowflake reference's data source depends
 * only on the upper-cased account. Host normalizing is idempotent and passes null through.
 */
package almero.connector.commons.db.engines;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Optional;

import org.junit.jupiter.api.Test;

import almero.connector.commons.InvalidScannerArgumentException;
import almero.connector.commons.referential.HiveItemReference;
import almero.connector.commons.referential.HiveTableIdentifier;

class DbEnginesTest {

    @Test
    void hiveNamesATableInItsHostAndPort() throws InvalidScannerArgumentException {
        // HiveItemReference.from throws the checked InvalidScannerArgumentException, hence the
        // throws clause on the test.
        var reference = HiveItemReference.from(HiveEngine.INSTANCE.itemReference("metastore", "10000", "c", "s", "t"));

        assertEquals(HiveTableIdentifier.of("c", "s", "t"), reference.getItemIdentifier());
        assertEquals("10000", reference.getHiveDataSourceIdentifier().orElseThrow().getPort());
        assertEquals(Optional.of("f"), HiveEngine.INSTANCE.fieldReference("metastore", "10000", "c", "s", "t", "f")
                .getItemIdentifier().getUniquePropertyValue("field_key"));
    }

    @Test
    void snowflakeKeysItsDataSourceByTheUpperCasedAccountAlone() {
        // The two calls differ in host case, port, and null versus empty schema, yet they are
        // equal. The port is dropped, the account is upper-cased, and the missing schema is left
        // out, leaving catalog and table as the 2 properties.
        var reference = SnowflakeEngine.INSTANCE.itemReference("xy12345.eu-west-1.snowflakecomputing.com", "443", "DB", null, "T");
        var other = SnowflakeEngine.INSTANCE.itemReference("XY12345.eu-west-1.snowflakecomputing.com", "8443", "DB", "", "T");

        assertEquals(reference, other);
        assertEquals(Optional.of("XY12345.EU-WEST-1"), reference.getDataSourceIdentifier().orElseThrow().getUniquePropertyValue("account"));
        assertEquals(2, reference.getItemIdentifier().getIdentificationProperties().size());
    }

    @Test
    void snowflakeNormalizesTheHostOnce() {
        // The spaces are trimmed, the case is lowered and the domain suffix is added; feeding the
        // result back changes nothing.
        var host = SnowflakeEngine.INSTANCE.normalizeHost(" XY12345 ");
        assertEquals("xy12345.snowflakecomputing.com", host);
        assertEquals(host, SnowflakeEngine.INSTANCE.normalizeHost(host));
        assertEquals(null, SnowflakeEngine.INSTANCE.normalizeHost(null));
    }
}
