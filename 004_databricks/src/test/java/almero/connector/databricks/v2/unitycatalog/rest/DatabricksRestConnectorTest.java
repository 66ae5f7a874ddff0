package almero.connector.databricks.v2.unitycatalog.rest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.sql.DriverManager;
import java.time.Instant;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.h2.tools.RunScript;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.pf4j.DefaultPluginManager;

import almero.connector.Connection;
import almero.connector.ConnectionConfiguration;
import almero.connector.Connector;
import almero.connector.common.IdentificationProperty;
import almero.connector.common.Item;
import almero.connector.common.ItemIdentifier;
import almero.connector.common.ItemInventory;
import almero.connector.common.ItemReference;
import almero.connector.commons.referential.DatabricksDataSourceIdentifier;
import almero.connector.commons.referential.DatabricksTableIdentifier;
import almero.connector.databricks.v2.commons.DatabricksMetadata;
import almero.connector.dataset.DataType;
import almero.connector.dataset.DatasetField;
import almero.connector.dataset.DatasetItem;
import almero.connector.exception.InvalidConfigurationException;
import almero.connector.process.Operation;
import almero.connector.process.ProcessItem;
import almero.connector.property.TagPropertyDefinition;
import databricks.standin.DatabricksRestStandIn;

/**
 * Runs the connector, found through pf4j as the host finds it, against the workspace and warehouse
 * stand-ins holding the host example's sample.
 */
class DatabricksRestConnectorTest {

    /**
     * A relative path, resolved against the working directory of the test JVM.
     */
    private static final Path SAMPLE = Path.of("../stubs/connector-host/sample");

    private static DatabricksRestStandIn workspace;

    private static DatabricksDataSourceIdentifier dataSource;

    /**
     * JUnit gives each test a new folder, so no warehouse rows carry over between tests.
     */
    @TempDir
    Path warehouseFolder;

    private String warehouse;

    @BeforeAll
    static void startWorkspace() throws Exception {
        // Port 0 asks for any free port, so the real address is always read back through
        // workspace.url().
        workspace = DatabricksRestStandIn.start(SAMPLE.resolve("workspace.json"), 0);
        dataSource = DatabricksDataSourceIdentifier.of(workspace.url().replaceFirst("^http://", ""));
    }

    @AfterAll
    static void stopWorkspace() {
        workspace.close();
    }

    @BeforeEach
    void makeWarehouse() throws Exception {
        // An absolute path keeps the H2 URL independent of the working directory.
        warehouse = "jdbc:h2:file:" + warehouseFolder.resolve("warehouse").toAbsolutePath();
        // Uses the same user and password as connect's client credentials and
        // jdbcComputeFieldLineage. The false argument makes the script stop at its first error.
        RunScript.execute(warehouse, "dwcc-example", "example-secret", SAMPLE.resolve("warehouse.sql").toString(),
                StandardCharsets.UTF_8, false);
        // A JVM-wide property, set again before each test to that test's database path, which
        // lacks the jdbc:h2:file: prefix.
        System.setProperty(com.nortevik.client.jdbc.Driver.PROP_DATABASE, warehouseFolder.resolve("warehouse").toString());
    }

    @Test
    void listsTablesAndExtractsThemWithTheJobThatWritesOneAndItsRestFieldLineage() {
        try (Connection connection = connect("sample", Map.of())) {
            assertEquals(dataSource, connection.getDataSourceIdentifier());
            // Inventory order is fixed: orders, order_totals, then large_orders.
            assertEquals(List.of(table("orders"), table("order_totals"), table("large_orders")),
                    connection.inventory().map(ItemInventory::getItemIdentifier).collect(Collectors.toList()));

            // The bucket identifier is not a Databricks table and yields no item. The job that
            // writes order_totals comes right after that table, which gives four items with
            // large_orders last.
            List<Item> items = connection.extractItems(Stream.of(table("orders"), table("order_totals"), table("large_orders"),
                    ItemIdentifier.of(IdentificationProperty.of("bucket", "logs")))).collect(Collectors.toList());
            assertEquals(4, items.size());

            DatasetItem orders = (DatasetItem) items.get(0);
            // Struct subfields are listed right after their parent, so customer is followed by
            // customer.name and customer.city. The indexes 1 and 3 below depend on this order.
            assertEquals(List.of(field("orders", "order_id"), field("orders", "customer"), field("orders", "customer", "name"),
                            field("orders", "customer", "city"), field("orders", "amount"), field("orders", "quantity")),
                    orders.getFields().stream().map(DatasetField::getItemIdentifier).collect(Collectors.toList()));
            DatasetField customer = orders.getFields().get(1);
            assertEquals("struct[name:string,city:string]", customer.getNativeType());
            assertEquals(DataType.Struct, customer.getDataType());
            assertEquals("true", customer.getProperties().get(new TagPropertyDefinition("pii")).orElseThrow());
            assertEquals("Delivery city", orders.getFields().get(3).getDescription());
            assertEquals(List.of(field("orders", "order_id")), orders.getPrimaryKey());
            assertEquals("sales", orders.getProperties().get(new TagPropertyDefinition("domain")).orElseThrow());
            // The sample's creation time is read as epoch milliseconds and turned into an Instant.
            assertEquals(Instant.ofEpochMilli(1718000000000L), orders.getProperties().get(DatabricksMetadata.CREATED_AT).orElseThrow());

            DatasetItem orderTotals = (DatasetItem) items.get(1);
            assertEquals(List.of(reference(field("orders", "order_id"))), orderTotals.getForeignKeys().get(0).getReferencedFields());

            ProcessItem job = (ProcessItem) items.get(2);
            assertEquals("Order totals", job.getProperties().get(DatabricksMetadata.JOB_NAME).orElseThrow());
            // The job URL is the workspace URL, then /jobs/, then the job id.
            assertEquals(workspace.url() + "/jobs/1001", job.getProperties().get(DatabricksMetadata.JOB_URL).orElseThrow());
            assertEquals(List.of(reference(table("orders"))), job.getSources());
            assertEquals(List.of(reference(table("order_totals"))), job.getTargets());
            // Compared as sets because the order of the operations isn't asserted.
            assertEquals(sampleFieldLineage(), Set.copyOf(job.getOperations()));

            DatasetItem view = (DatasetItem) items.get(3);
            assertEquals("SELECT order_id, amount FROM main.sales.orders WHERE amount > 100",
                    view.getProperties().get(DatabricksMetadata.SQL_QUERY).orElseThrow());
        }
    }

    @Test
    void jdbcComputeReadsFieldLineageFromTheWarehouseAndFallsBackToRestWhenItGivesNone() throws Exception {
        // The expected set is the three sample operations plus the row inserted below.
        Set<Operation> withWarehouseRow = new HashSet<>(sampleFieldLineage());
        withWarehouseRow.add(operation("customer", "order_id"));
        try (var h2 = DriverManager.getConnection(warehouse, "dwcc-example", "example-secret")) {
            // The row names main.sales.orders.customer as source and
            // main.sales.order_totals.order_id as target, for JOB 1001.
            h2.createStatement().execute("INSERT INTO \"system.access\".\"column_lineage\" VALUES "
                    + "('main', 'sales', 'orders', 'customer', 'main', 'sales', 'order_totals', 'order_id', 'JOB', '1001')");
            assertEquals(withWarehouseRow, jdbcComputeFieldLineage());

            // With the lineage table gone, the warehouse gives no rows and the expectation falls
            // back to the sample's REST lineage.
            h2.createStatement().execute("DROP TABLE \"system.access\".\"column_lineage\"");
            assertEquals(sampleFieldLineage(), jdbcComputeFieldLineage());
        }
    }

    @Test
    void refusesAConfigurationWithoutNameOrWarehouseOrWithAnUnknownStrategy() {
        assertEquals("Connection name missing from configuration",
                assertThrows(InvalidConfigurationException.class, () -> connect(null, Map.of())).getMessage());
        // The empty value is removed in connect, so http_path is missing rather than blank.
        assertTrue(assertThrows(InvalidConfigurationException.class, () -> connect("sample", Map.of("connection.http_path", "")))
                .getMessage().startsWith("'connection.http_path' is required"));
        // An unknown strategy value is refused, while jdbc_compute, used in
        // jdbcComputeFieldLineage, is accepted.
        assertTrue(assertThrows(InvalidConfigurationException.class, () -> connect("sample", Map.of("lineage.field_to_field.strategy", "REST")))
                .getMessage().startsWith("Invalid value 'REST'"));
    }

    @Test
    void aWorkspaceUrlWithATrailingSlashSignsInAtTheSameTokenEndpoint() {
        // With a trailing slash on the URL, sign-in still works and all three tables are listed.
        // Tags are turned off, so only the table listing is exercised.
        try (Connection connection = connect("sample", Map.of("connection.url", workspace.url() + "/", "tags.enabled", "false"))) {
            assertEquals(3, connection.inventory().count());
        }
    }

    @Test
    void aWrongClientSecretFailsWithTheTokenEndpointsAnswer() {
        try (Connection connection = connect("sample", Map.of("connection.oauth.client_secret", "wrong", "tags.enabled", "false"))) {
            // The failure shows up at the first inventory call, not at connect. Its message names
            // the token endpoint and the HTTP status 401.
            assertTrue(assertThrows(IllegalStateException.class, () -> connection.inventory().count())
                    .getMessage().startsWith("oauth2_token_request_failed endpoint=" + workspace.url() + "/oidc/v1/token status=401"));
        }
    }

    /**
     * Settings of the sample's service principal and warehouse, with tags and REST field lineage,
     * then the given ones; an empty value removes a setting.
     */
    private static Connection connect(String connectionName, Map<String, String> settings) {
        // Base settings: the sample's service principal and warehouse path, with tags and
        // field-to-field lineage turned on.
        Map<String, String> configuration = new HashMap<>(Map.of(
                "connection.url", workspace.url(),
                "connection.oauth.client_id", "dwcc-example",
                "connection.oauth.client_secret", "example-secret",
                "connection.http_path", "/sql/1.0/warehouses/sample",
                "tags.enabled", "true",
                "lineage.field_to_field.enabled", "true"));
        configuration.putAll(settings);
        // Removing empty values after the merge lets a caller drop a base setting by passing ""
        // for it.
        configuration.values().removeIf(String::isEmpty);
        // Finds the connector among the Connector extensions by its id; orElseThrow fails the test
        // when no extension has that id.
        Connector connector = new DefaultPluginManager().getExtensions(Connector.class).stream()
                .filter(c -> c.getConnectorId().equals("databricks-v2"))
                .findFirst()
                .orElseThrow();
        return connector.newConnection(new ConnectionConfiguration(connectionName, configuration));
    }

    private static Set<Operation> jdbcComputeFieldLineage() {
        try (Connection connection = connect("sample", Map.of("lineage.field_to_field.strategy", "jdbc_compute"))) {
            // Extracting order_totals alone gives the table and then its job, so index 1 is the
            // ProcessItem.
            return Set.copyOf(((ProcessItem) connection.extractItems(Stream.of(table("order_totals")))
                    .collect(Collectors.toList()).get(1)).getOperations());
        }
    }

    /**
     * The sample's REST field lineage: order_id to order_id, and both amount and quantity to
     * total.
     */
    private static Set<Operation> sampleFieldLineage() {
        return Set.of(operation("order_id", "order_id"), operation("amount", "total"), operation("quantity", "total"));
    }

    /**
     * One source field and one target field per operation; ("amount", "total") maps orders.amount
     * to order_totals.total.
     */
    private static Operation operation(String ordersColumn, String orderTotalsColumn) {
        return Operation.builder()
                .sources(reference(field("orders", ordersColumn)))
                .targets(List.of(reference(field("order_totals", orderTotalsColumn))))
                .build();
    }

    private static DatabricksTableIdentifier table(String name) {
        return DatabricksTableIdentifier.of("main", "sales", name);
    }

    /**
     * Each path segment goes one struct level deeper: field("orders", "customer", "name") is name
     * inside orders' customer column.
     */
    private static DatabricksTableIdentifier field(String table, String... path) {
        return table(table).fieldAbsoluteIdentifier(List.of(path));
    }

    /**
     * Turns a table or field identifier into a reference under the workspace's data source.
     */
    private static ItemReference reference(DatabricksTableIdentifier identifier) {
        return dataSource.toItemReference(identifier);
    }
}
