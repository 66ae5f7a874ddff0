package org.garvora.collectors.dbt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.RDFNode;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.riot.RDFDataMgr;
import org.apache.jena.vocabulary.RDF;
import org.garvora.KosTerms;
import org.garvora.collectors.jdbc.DatabaseAwareCommand;
import org.garvora.collectors.snowflake.SnowflakeCommand;
import org.h2.tools.RunScript;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import picocli.CommandLine;

import world.data.catalog.collector.jdbc.DriverManager;

/**
 * Runs catalog-dbt on the sample artifacts (a source, a staging view on it, a table model built on
 * the view through an ephemeral model, and a test), whose profile's target snow names the Snowflake stand-in
 * holding the database DEMO of the Snowflake sample script.
 */
class LocalDbtCommandTest {

    private static final String IRI = "https://example.org/";
    private static final Path ARTIFACTS = Path.of("src/test/resources/dbt");

    @TempDir
    static Path databases;

    @TempDir
    Path out;

    @BeforeAll
    static void createStandInDatabase() throws Exception {
        // The driver directory is made absolute from the module's working directory.
        System.setProperty(DriverManager.PROP_DRIVER_DIR, Path.of("../stubs/snowflake-jdbc/target/jdbc-drivers").toAbsolutePath().toString());
        System.setProperty("snowflake-standin.directory", databases.toString());
        // Creates the H2 file database databases/DEMO from the sample script with the same user
        // and password that later runs pass; false stops at the first failing statement instead of
        // continuing.
        RunScript.execute("jdbc:h2:file:" + databases.resolve("DEMO"), "SYSADMIN", "secret",
                "src/test/resources/snowflake/sample.sql", StandardCharsets.UTF_8, false);
    }

    @AfterAll
    static void clearProperties() {
        // Clearing both keeps the driver and database locations from carrying over into test
        // classes run later in the same JVM.
        System.clearProperty(DriverManager.PROP_DRIVER_DIR);
        System.clearProperty("snowflake-standin.directory");
    }

    /** Runs the command as dwcc does, with its connection factory; the log goes to the returned text. */
    private static String run(int exitCode, Object command, String... args) {
        ((DatabaseAwareCommand) command).setConnectionFactory(
                (url, properties) -> DriverManager.fromEverywhere().getConnection(url, properties));
        // Standard error is redirected to an in-memory UTF-8 stream for the run and restored in
        // finally, even if the exit-code assertion fails.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true, StandardCharsets.UTF_8));
        try {
            // Overwritten options are not allowed here, so an option given twice is a parse error
            // instead of a replacement.
            assertEquals(exitCode, new CommandLine(command).execute(args));
        } finally {
            System.setErr(err);
        }
        return log.toString(StandardCharsets.UTF_8);
    }

    private String runDbt(int exitCode, String... args) {
        // Common options come first, then the test's own; -n names the catalog, and the output
        // file is shop.dbt-local.ttl.
        String[] common = {"-o", out.toString(), "-b", IRI, "-n", "shop"};
        String[] all = new String[common.length + args.length];
        System.arraycopy(common, 0, all, 0, common.length);
        System.arraycopy(args, 0, all, common.length, args.length);
        return run(exitCode, new LocalDbtCommand(), all);
    }

    private Model catalog(String file) {
        return RDFDataMgr.loadModel(out.resolve(file).toString());
    }

    /**
     * Returns the first subject with that title and rdf:type; next throws NoSuchElementException
     * when none matches, which fails the test.
     */
    private static Resource titled(Model model, Resource type, String title) {
        return model.listSubjectsWithProperty(KosTerms.title, title).filterKeep(r -> r.hasProperty(RDF.type, type)).next();
    }

    /**
     * Titles of the resources that are isPartOf the table; an empty set means the table has no
     * columns in the catalog.
     */
    private static Set<String> columns(Model model, Resource table) {
        return model.listSubjectsWithProperty(KosTerms.isPartOf, table).mapWith(r -> r.getProperty(KosTerms.title).getString()).toSet();
    }

    @Test
    void catalogsTheModelsAsTablesAndViewsWithTheirColumnsSqlAndLineage() {
        // No profile is given, so the catalog is built from the artifacts alone.
        runDbt(0, "-d", ARTIFACTS.toString());
        Model model = catalog("shop.dbt-local.ttl");
        Resource view = titled(model, KosTerms.DatabaseView, "STG_ORDERS");
        // The IRI is built from host and port, database, schema and name, with the colon of
        // host:port encoded as %3A.
        assertEquals(IRI + "table//localhost%3A5432//DEMO/ANALYTICS/STG_ORDERS", view.getURI());
        assertEquals("select ID as ORDER_ID, AMOUNT from DEMO.ANALYTICS.ORDERS", view.getProperty(KosTerms.definitionSql).getString());
        assertEquals("Orders, renamed", view.getProperty(KosTerms.description).getString());
        Resource source = titled(model, KosTerms.DatabaseTable, "orders");
        // Lineage points from the view to the declared source titled orders, in its lower-case
        // title.
        assertEquals(Set.<RDFNode>of(source), model.listObjectsOfProperty(view, KosTerms.derivedFrom).toSet());
        assertEquals("ANALYTICS", view.getPropertyResourceValue(KosTerms.isPartOf).getProperty(KosTerms.title).getString());

        Resource orderId = model.listSubjectsWithProperty(KosTerms.isPartOf, view).filterKeep(r -> r.hasProperty(KosTerms.title, "ORDER_ID")).next();
        assertEquals("NUMBER", orderId.getProperty(KosTerms.dataType).getString());
        assertEquals(1, orderId.getProperty(KosTerms.ordinalPosition).getInt());
        assertEquals("The order", orderId.getProperty(KosTerms.description).getString());

        Resource totals = titled(model, KosTerms.DatabaseTable, "ORDER_TOTALS");
        assertFalse(totals.hasProperty(RDF.type, KosTerms.DatabaseView));
        // The table model is built on the view through an ephemeral model, yet derivedFrom points
        // straight at the view, since the ephemeral model makes no relation.
        assertEquals(Set.<RDFNode>of(view), model.listObjectsOfProperty(totals, KosTerms.derivedFrom).toSet());
        assertEquals("Totals", totals.getProperty(KosTerms.description).getString());
        // Only the start of the timestamp is compared, so the remaining fraction digits and offset
        // are not checked.
        assertTrue(totals.getProperty(KosTerms.lastModified).getString().startsWith("2025-01-01T12:00:00.5"));
        Resource total = model.listSubjectsWithProperty(KosTerms.isPartOf, totals).next();
        assertEquals("Sum of the amounts", total.getProperty(KosTerms.description).getString());

        // the test and the ephemeral model make no relation; the source's columns are not in catalog.json
        assertEquals(3, model.listSubjectsWithProperty(RDF.type, KosTerms.DatabaseTable).toList().size()
                + model.listSubjectsWithProperty(RDF.type, KosTerms.DatabaseView).toList().size());
        assertEquals(Set.of(), columns(model, source));
    }

    @Test
    void readsTheColumnsThatCatalogJsonLacksFromTheWarehouseAndNamesThemAsTheSnowflakeCatalogDoes() {
        // The target snow of the profile file supplies the connection settings, the user and
        // password come from options, and --collector-metadata adds the run record that the checks
        // further down search.
        String log = runDbt(0, "-d", ARTIFACTS.toString(), "--profile-file", ARTIFACTS.resolve("profiles.yml").toString(),
                "--target", "snow", "-u", "SYSADMIN", "--password", "secret", "--collector-metadata");
        assertTrue(log.contains("Connecting to jdbc:snowflake://acme.snowflakecomputing.com/?db=DEMO&warehouse=WH&schema=ANALYTICS"), log);
        Model model = catalog("shop.dbt-local.ttl");
        Resource orders = titled(model, KosTerms.DatabaseTable, "ORDERS");
        // These columns are read from the warehouse, since catalog.json holds none for this table.
        assertEquals(Set.of("ID", "CUSTOMER_ID", "AMOUNT"), columns(model, orders));
        Resource amount = model.listSubjectsWithProperty(KosTerms.isPartOf, orders).filterKeep(r -> r.hasProperty(KosTerms.title, "AMOUNT")).next();
        assertEquals("Amount paid", amount.getProperty(KosTerms.description).getString());
        // The user name is recorded among the run's options while the password never appears as a
        // literal.
        assertTrue(model.contains(null, null, "SYSADMIN"));
        assertFalse(model.contains(null, null, "secret"));

        // The Snowflake collector reads the same database, with host, database and schema matching
        // the logged connection URL, so its output can be compared.
        run(0, new SnowflakeCommand(), "-o", out.toString(), "-b", IRI, "-n", "shop", "-s", "acme.snowflakecomputing.com",
                "-d", "DEMO", "--schema", "ANALYTICS", "-u", "SYSADMIN", "-P", "secret");
        Model snowflake = catalog("shop.snowflake.ttl");
        // Equal resources mean both collectors mint the same IRIs for the table and its columns,
        // so the two catalogs join on them.
        assertEquals(titled(snowflake, KosTerms.DatabaseTable, "ORDERS"), orders);
        assertEquals(columns(snowflake, orders), columns(model, orders));
        assertTrue(snowflake.containsResource(amount));

        // a connection that fails is reported and the catalog is written from the artifacts
        log = runDbt(0, "-d", ARTIFACTS.toString(), "-g", "snow", "-u", "SYSADMIN", "--password", "wrong");
        assertTrue(log.contains("Unable to connect to jdbc:snowflake://acme.snowflakecomputing.com/"), log);
        model = catalog("shop.dbt-local.ttl");
        // With the connection refused, ORDERS is still written from the artifacts, but it has no
        // columns.
        assertEquals(Set.of(), columns(model, titled(model, KosTerms.DatabaseTable, "ORDERS")));
    }

    @Test
    void aMissingDirectoryFailsAndAMissingCatalogOnlyWarns() throws Exception {
        // missing is never created, so the directory check fails and the run exits with 1.
        Path missing = out.resolve("missing");
        String log = runDbt(1, "-d", missing.toString());
        assertTrue(log.contains("dbt Local collection failed: Directory " + missing + " does not exist. Unable to produce catalog."), log);

        // A folder holding only manifest.json: without catalog.json and with a profile name absent
        // from the file, the run only warns and exits with 0.
        Path artifacts = Files.createDirectory(out.resolve("artifacts"));
        Files.copy(ARTIFACTS.resolve("manifest.json"), artifacts.resolve("manifest.json"));
        log = runDbt(0, "-d", artifacts.toString(), "-P", ARTIFACTS.resolve("profiles.yml").toString(), "--profile", "other");
        assertTrue(log.contains("catalog.json file not found in " + artifacts + ", unable to produce catalog"), log);
        assertTrue(log.contains("Profile other not found in " + ARTIFACTS.resolve("profiles.yml")), log);
        Model model = catalog("shop.dbt-local.ttl");
        // The catalog node is written, but no resource is inCatalog.
        assertTrue(model.contains(null, RDF.type, KosTerms.Catalog));
        assertFalse(model.contains(null, KosTerms.inCatalog));
    }
}
