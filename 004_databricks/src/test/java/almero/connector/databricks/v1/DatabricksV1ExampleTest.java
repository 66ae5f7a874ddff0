/*
 * Runs the v1 pieces end to end and prints what they give before asserting on it. The item filter
 * is compiled from a condition string and checked against catalogs, schemas and tables. JDBC URLs
 * are built from token or client-credential settings. A HiveMetastoreClient lists and describes
 * tables in an H2 file database built from hive_metastore.sql. Type names are mapped to data and
 * sample types, and a type_json document is decoded into a nested FieldType tree. CTX,
 * configuration and warehouse are shared with DatabricksV1RulesTest, which imports them
 * statically.
 */
package almero.connector.databricks.v1;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.sql.DriverManager;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.h2.tools.RunScript;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import almero.connector.ConnectorConfigurationException;
import almero.connector.commons.log.TracingContext;
import almero.connector.databricks.v1.commons.DatabricksFilter;
import almero.connector.databricks.v1.commons.DatabricksJdbcConfiguration;
import almero.connector.databricks.v1.commons.client.DatabricksType;
import almero.connector.databricks.v1.commons.client.ItemRef;
import almero.connector.databricks.v1.hivemetastore.client.HiveMetastoreClient;
import almero.connector.databricks.v1.hivemetastore.client.MetadataQueryResult;
import almero.connector.databricks.v1.unitycatalog.rest.client.model.fields.JsonField;
import almero.connector.databricks.v1.unitycatalog.rest.client.model.fields.StructFieldType;
import almero.connector.databricks.v1.unitycatalog.rest.client.model.tables.Tables;
import almero.connector.filter.Filter;
import almero.connector.filter.FilterItem;
import almero.connector.jdk.PropertyValueMap;
import almero.connector.sample.SampleFieldType;

/**
 * The v1 parts at work: the item filter, the JDBC URL, the Hive metastore through the Databricks
 * JDBC stand-in, the type mapping and the type_json decoding.
 */
class DatabricksV1ExampleTest {

    /**
     * A single tracing context that every call in both v1 test classes passes.
     */
    static final TracingContext CTX = TracingContext.newConnector("example");

    /**
     * Base settings without any credentials, so configuration() with no pairs gives the
     * missing-credentials case that jdbcUrlCarriesTheTokenOrTheClientCredentials expects to fail.
     */
    static final Map<String, String> WAREHOUSE = Map.of(
            "connection.url", "jdbc:databricks://localhost:443/default",
            "connection.http_path", "/sql/1.0/warehouses/4b9c");

    /**
     * Reads keyValues as key, value pairs laid over the base settings, so a pair can also replace
     * a base key; for example ("filter", "x") adds filter=x. The count must be even, because the
     * loop reads keyValues[i + 1] for every key.
     */
    static PropertyValueMap configuration(String... keyValues) {
        // Copies WAREHOUSE into a HashMap because the Map.of result is immutable and put would
        // throw on it.
        var values = new HashMap<>(WAREHOUSE);
        for (int i = 0; i < keyValues.length; i += 2) {
            values.put(keyValues[i], keyValues[i + 1]);
        }
        return new PropertyValueMap(values);
    }

    /**
     * Makes the warehouse's H2 database from hive_metastore.sql, with the token's user, and points
     * the stand-in at it.
     */
    static void warehouse(Path dir) throws Exception {
        String database = dir.resolve("warehouse").toString();
        // The user and password given here are fixed on the H2 database when it is first created,
        // so later connections to this file must use the same pair; DatabricksV1RulesTest uses a
        // wrong password to get a refused login.
        try (var connection = DriverManager.getConnection("jdbc:h2:file:" + database, "token", "dapi-example");
             var script = new InputStreamReader(DatabricksV1ExampleTest.class.getResourceAsStream("/hive_metastore.sql"), StandardCharsets.UTF_8)) {
            RunScript.execute(connection, script);
        }
        // A JVM-wide property that is never cleared, so each call to warehouse replaces the
        // database path that an earlier test set.
        System.setProperty("databricks-standin.database", database);
    }

    @Test
    void filterLetsThroughTheItemsOfItsCondition() throws Exception {
        // Only catalog main passes, and only when its schema doesn't start with tmp and its table
        // doesn't start with old_. The asserted list is therefore true, false, false, true, false.
        Filter filter = DatabricksFilter.compile(CTX, configuration("filter", "catalog = main AND NOT (schema = tmp* OR table = old_*)"));
        // Decoding JSON gives filterTable a real Tables model entry; the extra owner key is
        // present in that JSON.
        var table = new ObjectMapper().readValue("""
                {"tables": [{"name": "orders", "catalog_name": "main", "schema_name": "sales", "owner": "etl"}]}""", Tables.class)
                .getTables().get(0);
        // LinkedHashMap keeps insertion order, so items.values() lines up position by position
        // with the expected list in the final assertion.
        Map<String, FilterItem> items = new LinkedHashMap<>();
        items.put("catalog main", DatabricksFilter.filterCatalog("main"));
        items.put("catalog samples", DatabricksFilter.filterCatalog("samples"));
        items.put("schema main.tmp_load", DatabricksFilter.filterSchema("main", "tmp_load"));
        items.put("table main.sales.orders", DatabricksFilter.filterTable(table));
        items.put("table main.sales.old_orders", DatabricksFilter.filterItemRef(ItemRef.builder().catalog("main").schema("sales").name("old_orders").build()));
        items.forEach((name, item) -> System.out.println(name + " -> " + filter.matches(item)));

        // A trailing AND must fail when the filter is compiled. The print below reads
        // e.getCause(), so the exception is expected to carry a cause with the parser's message.
        var e = assertThrows(ConnectorConfigurationException.class,
                () -> DatabricksFilter.compile(CTX, configuration("filter", "catalog = main AND")));
        System.out.println(e.getMessage() + "\n  " + e.getCause().getMessage());

        assertEquals(List.of(true, false, false, true, false), items.values().stream().map(filter::matches).toList());
    }

    @Test
    void jdbcUrlCarriesTheTokenOrTheClientCredentials() {
        String token = DatabricksJdbcConfiguration.getCompleteConnectionUrl(CTX, configuration("connection.token", "dapi-example"));
        String oauth = DatabricksJdbcConfiguration.getCompleteConnectionUrl(CTX, configuration(
                "connection.oauth.client_id", "etl-principal", "connection.oauth.client_secret", "s3cret"));
        // With neither a token nor client credentials, building the URL throws instead of
        // returning a URL with no auth part.
        var e = assertThrows(ConnectorConfigurationException.class,
                () -> DatabricksJdbcConfiguration.getCompleteConnectionUrl(CTX, configuration()));
        System.out.println(token + "\n" + oauth + "\n" + e.getMessage());

        // Only the OAuth URL is checked in full. It is the base URL, then transportMode=http,
        // ssl=1 and httpPath, then AuthMech=11, Auth_Flow=1 and the client id and secret.
        assertEquals("jdbc:databricks://localhost:443/default;transportMode=http;ssl=1;httpPath=/sql/1.0/warehouses/4b9c"
                + ";AuthMech=11;Auth_Flow=1;OAuth2ClientId=etl-principal;OAuth2Secret=s3cret", oauth);
    }

    @Test
    void hiveMetastoreTablesAreListedAndDescribed(@TempDir Path dir) throws Exception {
        // Must run before the client is created, so that the database file and its system property
        // already exist.
        warehouse(dir);
        try (var client = new HiveMetastoreClient(DatabricksJdbcConfiguration.getCompleteConnectionUrl(CTX, configuration("connection.token", "dapi-example")))) {
            client.connect(CTX);
            List<ItemRef> tables = client.getListTables(CTX);
            tables.forEach(ref -> System.out.println(ref.getFullName()));
            // Index 2 depends on the order getListTables returns; the assertion below expects
            // hive_metastore.sales.orders in that place.
            List<MetadataQueryResult> rows = client.getMetadata(CTX, tables.get(2));
            rows.forEach(row -> System.out.println("  " + row.getName() + " " + row.getType() + " '" + row.getComment() + "'"));

            assertEquals("hive_metastore.sales.orders", tables.get(2).getFullName());
            // The third row of orders is amount, with its decimal type kept as written, precision
            // and scale included, and its column comment.
            assertEquals(MetadataQueryResult.builder().name("amount").type("decimal(10,2)").comment("Order amount").build(), rows.get(2));
        }
    }

    @Test
    void databricksTypeNamesMapToDataAndSampleTypes() {
        // Mixes upper case, lower case, parameterised and multi-word names, so the mapping must
        // ignore case and the "(10,2)" suffix, as the DECIMAL assertion shows.
        for (String type : List.of("LONG", "decimal(10,2)", "TIMESTAMP_NTZ", "ARRAY", "interval day to second", "geography")) {
            System.out.println(type + " -> " + DatabricksType.of(type) + " " + DatabricksType.jDataType(type) + " " + DatabricksType.sampleFieldType(type));
        }
        assertEquals(DatabricksType.DECIMAL, DatabricksType.of("decimal(10,2)"));
        assertEquals(SampleFieldType.NUMBER, DatabricksType.sampleFieldType("byte"));
    }

    @Test
    void typeJsonDecodesIntoItsFieldTypeTree() throws Exception {
        // A struct holding a non-nullable string, an array of string and a map from string to int.
        // The comment inside each field's metadata becomes that field's comment, for example "Who
        // ordered" for customer.
        JsonField field = new ObjectMapper().readValue("""
                {"name": "customer", "nullable": true, "metadata": {"comment": "Who ordered"}, "type": {"type": "struct", "fields": [
                  {"name": "name", "type": "string", "nullable": false, "metadata": {}},
                  {"name": "phones", "type": {"type": "array", "elementType": "string", "containsNull": true}, "nullable": true, "metadata": {}},
                  {"name": "scores", "type": {"type": "map", "keyType": "string", "valueType": "int", "valueContainsNull": true},
                   "nullable": true, "metadata": {"comment": "Score by game"}}]}}""", JsonField.class);
        print(field, "");

        // Native types nest inside one another: each child shows as name:type inside struct[...],
        // with array[...] and map[key,value] inside it.
        assertEquals("struct[name:string,phones:array[string],scores:map[string,int]]", field.getType().getNativeType());
    }

    /**
     * Prints one line per field and indents two more spaces at each struct level. Only
     * StructFieldType children are walked, so a struct held inside an array or map is shown only
     * through its native type. For example, it prints "customer: struct[...] - Who ordered", then
     * "  name: string not null".
     */
    private static void print(JsonField field, String indent) {
        System.out.println(indent + field.getName() + ": " + field.getType().getNativeType()
                + (field.isNullable() ? "" : " not null") + (field.getComment() == null ? "" : " - " + field.getComment()));
        if (field.getType() instanceof StructFieldType struct) {
            struct.getFields().forEach(child -> print(child, indent + "  "));
        }
    }
}
