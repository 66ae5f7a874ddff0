/*
 * Runs the Oracle collector through a JDBC driver loaded from a driver folder, against an H2 file
 * database in Oracle mode built once per class from a sample script. The driver folder and the
 * database directory are set as system properties in @BeforeAll and cleared in @AfterAll. Each
 * test calls run, which sets a connection factory and prepends output, base IRI, catalog name,
 * host and user, then loads hr.oracle.ttl and walks it by schema, table and column titles. The
 * tests cover full cataloging, a single schema with statistics and samples, dry runs, database
 * exclusion and failed connections.
 */
package org.garvora.collectors.oracle;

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
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.riot.RDFDataMgr;
import org.apache.jena.vocabulary.RDF;
import org.garvora.KosTerms;
import org.h2.tools.RunScript;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import picocli.CommandLine;

import world.data.catalog.collector.jdbc.DriverManager;

/**
 * Runs catalog-oracle against the Oracle stand-in, loaded from its driver folder as the program
 * loads drivers.
 */
class OracleCommandTest {

    @TempDir
    static Path databases;

    @TempDir
    Path out;

    @BeforeAll
    static void createStandInDatabase() throws Exception {
        System.setProperty(DriverManager.PROP_DRIVER_DIR, Path.of("../stubs/oracle-jdbc/target/jdbc-drivers").toAbsolutePath().toString());
        System.setProperty("oracle-standin.directory", databases.toString());
        // The H2 database is named ORCL, the name later passed with -d; MODE=Oracle makes H2
        // accept Oracle syntax in the script.
        RunScript.execute("jdbc:h2:file:" + databases.resolve("ORCL") + ";MODE=Oracle", "system", "manager",
                "src/test/resources/oracle/sample.sql", StandardCharsets.UTF_8, false);
    }

    @AfterAll
    static void clearProperties() {
        System.clearProperty(DriverManager.PROP_DRIVER_DIR);
        System.clearProperty("oracle-standin.directory");
    }

    private int run(String... args) {
        OracleCommand command = new OracleCommand();
        // Connections are opened through DriverManager.fromEverywhere with the URL and properties
        // the command builds.
        command.setConnectionFactory((url, properties) -> DriverManager.fromEverywhere().getConnection(url, properties));
        // No port is passed; the URLs in the logged errors carry 1521.
        String[] common = {"-o", out.toString(), "-b", "https://example.org/", "-n", "hr", "-s", "localhost", "-u", "system"};
        String[] all = new String[common.length + args.length];
        System.arraycopy(common, 0, all, 0, common.length);
        System.arraycopy(args, 0, all, common.length, args.length);
        return new CommandLine(command).execute(all);
    }

    private Model catalog() {
        return RDFDataMgr.loadModel(out.resolve("hr.oracle.ttl").toString());
    }

    /**
     * Walks a path of titles: the first must name a schema, each next one a resource isPartOf the
     * one before; for example, HR, EMPLOYEES, ID finds schema HR, then its table, then column ID.
     * next throws when a step finds nothing, and the last resource's type is asserted.
     */
    private static Resource titled(Model model, Resource type, String... path) {
        Resource found = null;
        for (String title : path) {
            Resource parent = found;
            // found is copied to parent because the lambda can only capture an effectively final
            // variable, and found is reassigned each pass.
            found = model.listSubjectsWithProperty(KosTerms.title, title).filterKeep(r -> (parent == null
                    || r.hasProperty(KosTerms.isPartOf, parent)) && (parent != null || r.hasProperty(RDF.type, KosTerms.DatabaseSchema)))
                    .next();
        }
        assertTrue(found.hasProperty(RDF.type, type), found + " is a " + type);
        return found;
    }

    /**
     * Titles of every schema resource as a set, so order and duplicates do not matter.
     */
    private static Set<String> schemas(Model model) {
        return model.listSubjectsWithProperty(RDF.type, KosTerms.DatabaseSchema)
                .mapWith(r -> r.getProperty(KosTerms.title).getString()).toSet();
    }

    @Test
    void catalogsTheSchemasTablesViewColumnsKeysCommentsAndLineage() {
        // --all-schemas catalogs the user schemas; system schemas appear only with
        // --include-information-schema, in the second run below.
        assertEquals(0, run("-d", "ORCL", "-P", "manager", "--all-schemas"));
        Model model = catalog();
        assertEquals(Set.of("HR", "SALES"), schemas(model));
        Resource schema = titled(model, KosTerms.DatabaseSchema, "HR");
        assertTrue(schema.getProperty(KosTerms.isPartOf).getResource().hasProperty(RDF.type, KosTerms.Database));

        Resource departments = titled(model, KosTerms.DatabaseTable, "HR", "DEPARTMENTS");
        assertTrue(departments.hasProperty(KosTerms.description, "Company departments"));
        Resource employees = titled(model, KosTerms.DatabaseTable, "HR", "EMPLOYEES");
        Resource view = titled(model, KosTerms.DatabaseView, "HR", "EMPLOYEE_DEPARTMENTS");
        assertTrue(view.getProperty(KosTerms.definitionSql).getString().contains("\"HR\".\"DEPARTMENTS\""));
        // The view's lineage holds exactly the two tables it reads.
        assertEquals(Set.of(departments, employees), view.listProperties(KosTerms.derivedFrom).mapWith(s -> s.getResource()).toSet());

        Resource id = titled(model, KosTerms.DatabaseColumn, "HR", "EMPLOYEES", "ID");
        assertTrue(id.hasLiteral(KosTerms.isPrimaryKey, true));
        assertTrue(titled(model, KosTerms.DatabaseColumn, "HR", "EMPLOYEES", "NAME").hasProperty(KosTerms.description, "Full name"));
        Resource status = titled(model, KosTerms.DatabaseColumn, "HR", "EMPLOYEES", "STATUS");
        // Size, position, nullability and default come from the column's metadata; the default
        // keeps its quotes.
        assertEquals(10, status.getProperty(KosTerms.columnSize).getInt());
        assertEquals(4, status.getProperty(KosTerms.ordinalPosition).getInt());
        assertTrue(status.hasLiteral(KosTerms.isNullable, true));
        assertEquals("'ACTIVE'", status.getProperty(KosTerms.defaultValue).getString());
        assertTrue(titled(model, KosTerms.DatabaseColumn, "SALES", "ORDERS", "EMPLOYEE_ID").hasProperty(KosTerms.references, id));

        // Statistics and samples are written only when asked for.
        assertFalse(model.contains(null, KosTerms.rowCount));
        assertFalse(model.contains(null, KosTerms.sampleValue));

        // The second run overwrites the same output file.
        assertEquals(0, run("-d", "ORCL", "-P", "manager", "--all-schemas", "--include-information-schema"));
        assertTrue(schemas(catalog()).containsAll(Set.of("HR", "SALES", "SYS", "INFORMATION_SCHEMA")));
    }

    @Test
    void catalogsTheGivenSchemaWithStatisticsAndSamplesWhenAsked() {
        // --schema HR limits the catalog to one schema, --disable-lineage drops derivedFrom but
        // keeps the view's SQL, and samples are taken only from string columns, at most 2 each.
        assertEquals(0, run("-d", "ORCL", "-P", "manager", "--oracle-sid-mode", "--schema", "HR", "--disable-lineage",
                "--enable-column-statistics", "--sample-string-values", "--target-sample-size", "2"));
        Model model = catalog();
        assertEquals(Set.of("HR"), schemas(model));

        Resource status = titled(model, KosTerms.DatabaseColumn, "HR", "EMPLOYEES", "STATUS");
        // STATUS has 4 rows, 1 null and 3 distinct values; min and max are its smallest and
        // largest strings.
        assertEquals(4, status.getProperty(KosTerms.rowCount).getLong());
        assertEquals(1, status.getProperty(KosTerms.nullCount).getLong());
        assertEquals(3, status.getProperty(KosTerms.distinctCount).getLong());
        assertEquals("ACTIVE", status.getProperty(KosTerms.minValue).getString());
        assertEquals("RETIRED", status.getProperty(KosTerms.maxValue).getString());
        assertEquals(2, status.listProperties(KosTerms.sampleValue).toList().size());
        Resource id = titled(model, KosTerms.DatabaseColumn, "HR", "EMPLOYEES", "ID");
        assertTrue(id.hasProperty(KosTerms.rowCount));
        // ID gets statistics but no samples, since it is not a string column.
        assertFalse(id.hasProperty(KosTerms.sampleValue));

        Resource view = titled(model, KosTerms.DatabaseView, "HR", "EMPLOYEE_DEPARTMENTS");
        assertTrue(view.hasProperty(KosTerms.definitionSql));
        assertFalse(view.hasProperty(KosTerms.derivedFrom));
    }

    @Test
    void dryRunAndExcludedDatabaseCatalogNoDatabase() throws Exception {
        assertEquals(0, run("-d", "ORCL", "-P", "manager", "--dry-run"));
        try (var files = Files.list(out)) {
            assertFalse(files.findAny().isPresent());
        }
        // A dry run still connects: the wrong password makes it fail with 1.
        assertEquals(1, run("-d", "ORCL", "-P", "wrong", "--dry-run"));

        // The exclusion pattern ORC.* matches ORCL, so no Database resource is written, yet the
        // run succeeds.
        assertEquals(0, run("-d", "ORCL", "-P", "manager", "--all-schemas", "--exclude-database", "ORC.*"));
        assertFalse(catalog().contains(null, RDF.type, KosTerms.Database));
    }

    @Test
    void wrongPasswordAndUnknownServiceEndWithAClearError() {
        // Standard error is captured only around the two failing runs and restored in finally.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true, StandardCharsets.UTF_8));
        try {
            assertEquals(1, run("-d", "ORCL", "-P", "wrong", "--all-schemas"));
            assertEquals(1, run("-d", "NOPE", "-P", "manager", "--all-schemas"));
        } finally {
            System.setErr(err);
        }
        String text = log.toString(StandardCharsets.UTF_8);
        assertTrue(text.contains("Oracle collection failed: Unable to catalog the database at "
                + "jdbc:oracle:thin:@//localhost:1521/ORCL: Wrong user name or password"), text);
        // For the unknown service, only the URL prefix and the words "not found" are required.
        assertTrue(text.contains("jdbc:oracle:thin:@//localhost:1521/NOPE: Database") && text.contains("not found"), text);
        // out is fresh for each test, so the missing file shows that neither failed run wrote one.
        assertFalse(Files.exists(out.resolve("hr.oracle.ttl")));
    }
}
