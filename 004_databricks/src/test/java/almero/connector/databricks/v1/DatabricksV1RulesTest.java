/*
 * Checks the edge rules of the v1 pieces. The JDBC URL prefers a token over client credentials and
 * refuses settings without an HTTP path. An empty filter lets every item through. The Hive
 * metastore client quotes odd table names and answers an empty list for a missing table or a
 * refused login. type_json decoding handles nested types and gives null for an unknown kind, and
 * ItemRef needs three ZeePath segments. It reuses CTX, configuration and warehouse from
 * DatabricksV1ExampleTest.
 */
package almero.connector.databricks.v1;

import static almero.connector.databricks.v1.DatabricksV1ExampleTest.CTX;
import static almero.connector.databricks.v1.DatabricksV1ExampleTest.configuration;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.sql.DriverManager;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import almero.connector.ConnectorConfigurationException;
import almero.connector.commons.zeepath.InvalidZeePathException;
import almero.connector.databricks.v1.commons.DatabricksFilter;
import almero.connector.databricks.v1.commons.DatabricksJdbcConfiguration;
import almero.connector.databricks.v1.commons.client.ItemRef;
import almero.connector.databricks.v1.hivemetastore.client.HiveMetastoreClient;
import almero.connector.databricks.v1.unitycatalog.rest.client.model.fields.FieldType;
import almero.connector.jdk.PropertyValueMap;
import almero.connector.source.ZeePath;

class DatabricksV1RulesTest {

    @Test
    void jdbcUrlPrefersTheTokenAndNeedsTheHttpPath() {
        String url = DatabricksJdbcConfiguration.getCompleteConnectionUrl(CTX, configuration("connection.token", "dapi-example",
                "connection.oauth.client_id", "etl-principal", "connection.oauth.client_secret", "s3cret"));
        // With a token and client credentials both set, the URL ends in AuthMech=3 with UID=token
        // and the token as PWD, so the token wins.
        assertTrue(url.endsWith(";AuthMech=3;UID=token;PWD=dapi-example"), url);

        // Built directly rather than through configuration, because configuration would add
        // connection.http_path from the base settings.
        var withoutPath = new PropertyValueMap(Map.of("connection.url", "jdbc:databricks://localhost:443/default", "connection.token", "t"));
        assertThrows(ConnectorConfigurationException.class, () -> DatabricksJdbcConfiguration.getCompleteConnectionUrl(CTX, withoutPath));
    }

    @Test
    void anEmptyFilterSettingLetsEveryItemThrough() {
        // An empty condition compiles without error rather than being refused.
        var filter = DatabricksFilter.compile(CTX, configuration("filter", ""));
        assertTrue(filter.matches(DatabricksFilter.filterSchema("any", "thing")));
    }

    @Test
    void hiveMetastoreClientQuotesNamesAndAnswersEmptyOnFailures(@TempDir Path dir) throws Exception {
        DatabricksV1ExampleTest.warehouse(dir);
        try (var h2 = DriverManager.getConnection("jdbc:h2:file:" + dir.resolve("warehouse"), "token", "dapi-example")) {
            // Adds a table to the H2 schema named hive_metastore.sales with a backtick in its
            // name, so getMetadata only finds it if it quotes the name.
            h2.createStatement().execute("CREATE TABLE \"hive_metastore.sales\".\"odd`name\" (\"id\" INT)");
        }
        String url = DatabricksJdbcConfiguration.getCompleteConnectionUrl(CTX, configuration("connection.token", "dapi-example"));
        try (var client = new HiveMetastoreClient(url)) {
            client.connect(CTX);
            var odd = ItemRef.builder().catalog("hive_metastore").schema("sales").name("odd`name").build();
            assertEquals(List.of("id"), client.getMetadata(CTX, odd).stream().map(row -> row.getName()).toList());
            var missing = ItemRef.builder().catalog("hive_metastore").schema("sales").name("missing").build();
            // A table that doesn't exist gives an empty list rather than an exception.
            assertEquals(List.of(), client.getMetadata(CTX, missing));
        }
        // Swapping the password makes H2 refuse the login, yet connect returns normally and
        // getListTables answers an empty list.
        try (var refused = new HiveMetastoreClient(url.replace("dapi-example", "wrong"))) {
            refused.connect(CTX);
            assertEquals(List.of(), refused.getListTables(CTX));
        }
    }

    @Test
    void fieldTypesDecodeNestedStructsAndGiveNullForUnknownKinds() throws Exception {
        var mapper = new ObjectMapper();
        FieldType nested = mapper.readValue("""
                {"type": "array", "containsNull": false, "elementType": {"type": "struct", "fields": [
                  {"name": "a", "type": "int", "nullable": true, "metadata": {}}]}}""", FieldType.class);
        // A struct held inside an array decodes fully, giving array[struct[a:int]].
        assertEquals("array[struct[a:int]]", nested.getNativeType());
        // An unknown type kind such as udt decodes to null rather than throwing.
        assertNull(mapper.readValue("{\"type\": \"udt\", \"class\": \"Point\"}", FieldType.class));
    }

    @Test
    void itemRefNeedsThreeZeePathSegments() {
        // A three-segment path gives catalog, schema and name, and toZeePath turns it back into an
        // equal path.
        var ref = ItemRef.of(ZeePath.of("/main/sales/orders"));
        assertEquals(ZeePath.of("/main/sales/orders"), ref.toZeePath());
        assertThrows(InvalidZeePathException.class, () -> ItemRef.of(ZeePath.of("/main/sales")));
    }
}
