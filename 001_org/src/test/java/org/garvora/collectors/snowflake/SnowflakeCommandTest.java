/*
 * Drives catalog-snowflake end to end through picocli, using a Snowflake driver from the driver
 * folder whose databases are H2 files, created once per class by the sample script. Each test
 * calls run, which puts the shared output, base, name, database and schema options first. It also
 * records the properties of every connection the command opens and captures picocli's error text.
 * The test then loads the Turtle file the command wrote and checks the RDF. Class setup must set
 * the driver system properties before any command runs, and teardown clears them because they are
 * JVM-wide.
 */
package org.garvora.collectors.snowflake;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.Property;
import org.apache.jena.rdf.model.RDFNode;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.riot.RDFDataMgr;
import org.apache.jena.vocabulary.RDF;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.openssl.PKCS8Generator;
import org.bouncycastle.openssl.jcajce.JcaPEMWriter;
import org.bouncycastle.openssl.jcajce.JcaPKCS8Generator;
import org.bouncycastle.openssl.jcajce.JceOpenSSLPKCS8EncryptorBuilder;
import org.garvora.KosTerms;
import org.garvora.SnowflakeKosTerms;
import org.h2.tools.RunScript;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import picocli.CommandLine;

import world.data.catalog.collector.jdbc.DriverManager;

/**
 * Runs catalog-snowflake against the Snowflake stand-in, loaded from its driver folder as the
 * program loads drivers, holding the database DEMO that the sample script makes.
 */
class SnowflakeCommandTest {

    /**
     * Base IRI passed with -b; the schema IRI is checked to start with it.
     */
    private static final String IRI = "https://example.org/";

    /**
     * Static because the BeforeAll setup writes the database into it, so one directory serves
     * every test in the class.
     */
    @TempDir
    static Path databases;

    /**
     * New for each test; every run in a test writes demo.snowflake.ttl here, so a later run
     * replaces the earlier catalog.
     */
    @TempDir
    Path out;

    /**
     * Filled by the connection factory in run, one entry per connection opened, so a test can
     * inspect authentication properties or count connections; each test instance starts with an
     * empty list.
     */
    private final List<Properties> connectionProperties = new ArrayList<>();
    /**
     * Receives picocli's error stream, where usage errors such as a missing required option are
     * printed.
     */
    private final StringWriter usage = new StringWriter();

    @BeforeAll
    static void createStandInDatabase() throws Exception {
        // Resolved against the working directory, so the tests expect to run from the module
        // folder with the snowflake-jdbc stubs module already built.
        System.setProperty(DriverManager.PROP_DRIVER_DIR, Path.of("../stubs/snowflake-jdbc/target/jdbc-drivers").toAbsolutePath().toString());
        // Points the driver at the directory where the DEMO database file below is created.
        System.setProperty("snowflake-standin.directory", databases.toString());
        // The last argument stops at the first script error, so a broken sample script fails the
        // whole class instead of leaving a partial database.
        RunScript.execute("jdbc:h2:file:" + databases.resolve("DEMO"), "SYSADMIN", "secret",
                "src/test/resources/snowflake/sample.sql", StandardCharsets.UTF_8, false);
    }

    @AfterAll
    static void clearProperties() {
        // Cleared after all tests so the properties don't leak into other test classes running in
        // the same JVM.
        System.clearProperty(DriverManager.PROP_DRIVER_DIR);
        System.clearProperty("snowflake-standin.directory");
    }

    private int run(String... args) {
        SnowflakeCommand command = new SnowflakeCommand();
        // Every connection goes through this factory, which records its properties and then opens
        // it with DriverManager.fromEverywhere, so the command still uses the normal driver
        // lookup.
        command.setConnectionFactory((url, properties) -> {
            connectionProperties.add(properties);
            return DriverManager.fromEverywhere().getConnection(url, properties);
        });
        // The test's own arguments follow these; for example run("-u", "X") yields twelve
        // arguments with -o first and -u eleventh.
        String[] common = {"-o", out.toString(), "-b", IRI, "-n", "demo", "-d", "DEMO", "--schema", "ANALYTICS"};
        String[] all = new String[common.length + args.length];
        System.arraycopy(common, 0, all, 0, common.length);
        System.arraycopy(args, 0, all, common.length, args.length);
        // Returns picocli's exit code; the tests expect 0 on success, 2 for a usage error and 1
        // when collection fails.
        return new CommandLine(command).setErr(new PrintWriter(usage, true)).execute(all);
    }

    private Model catalog() {
        // The file name follows from -n demo and the snowflake collector.
        return RDFDataMgr.loadModel(out.resolve("demo.snowflake.ttl").toString());
    }

    private static Resource titled(Model model, Resource type, String title) {
        // next throws when no resource of the type has the title, so each lookup also asserts that
        // the resource exists.
        return model.listSubjectsWithProperty(KosTerms.title, title).filterKeep(r -> r.hasProperty(RDF.type, type)).next();
    }

    private static Set<RDFNode> values(Model model, Resource subject, Property property) {
        // Collects the objects into a set so comparisons ignore order and duplicates.
        return model.listObjectsOfProperty(subject, property).toSet();
    }

    /** The objects that the records of a type link the value to apply to. */
    private static Set<Resource> targets(Model model, Resource recordType, Property link, Resource value) {
        // Each matching record maps to its appliesTo object, or to null if it has none.
        return model.listSubjectsWithProperty(link, value).filterKeep(r -> r.hasProperty(RDF.type, recordType))
                .mapWith(r -> r.getPropertyResourceValue(SnowflakeKosTerms.appliesTo)).toSet();
    }

    @Test
    void catalogsTheTablesViewTagsAndPolicyWithTheirTargetsOnlyWhenAsked() {
        // Tag and policy collection stay off unless their flags are given; the server is a full
        // URL here and a bare host name in the second run.
        assertEquals(0, run("-s", "https://acme.snowflakecomputing.com/", "-u", "SYSADMIN", "-P", "secret",
                "--enable-tag-collection", "--enable-policy-collection"));
        Model model = catalog();
        Resource schema = titled(model, KosTerms.DatabaseSchema, "ANALYTICS");
        // The server URL is reduced to host and port, with the default HTTPS port added and the
        // colon percent-encoded, then followed by the database name.
        assertTrue(schema.getURI().startsWith(IRI + "schema//acme.snowflakecomputing.com%3A443//DEMO/"), schema.getURI());
        Resource customers = titled(model, KosTerms.DatabaseTable, "CUSTOMERS");
        Resource orders = titled(model, KosTerms.DatabaseTable, "ORDERS");
        Resource view = titled(model, KosTerms.DatabaseView, "CUSTOMER_ORDERS");
        // The view is derived from both tables it reads.
        assertEquals(Set.of(customers, orders), values(model, view, KosTerms.derivedFrom));
        // Found through isPartOf so the EMAIL column of CUSTOMERS is the one picked.
        Resource email = model.listSubjectsWithProperty(KosTerms.isPartOf, customers)
                .filterKeep(r -> r.hasProperty(KosTerms.title, "EMAIL")).next();

        // the dropped object's tag and the other database's are left out
        Resource pii = titled(model, SnowflakeKosTerms.SnowflakeTag, "PII");
        Resource owner = titled(model, SnowflakeKosTerms.SnowflakeTag, "OWNER");
        // Exactly two tags are cataloged in all.
        assertEquals(2, model.listSubjectsWithProperty(RDF.type, SnowflakeKosTerms.SnowflakeTag).toList().size());
        // Tag assignments are records that link a tag to its object: PII lands only on the EMAIL
        // column and OWNER only on ORDERS.
        assertEquals(Set.of(email), targets(model, SnowflakeKosTerms.SnowflakeTagRecord, SnowflakeKosTerms.tag, pii));
        assertEquals(Set.of(orders), targets(model, SnowflakeKosTerms.SnowflakeTagRecord, SnowflakeKosTerms.tag, owner));
        // A tag value belongs to its tag and has its own records linking it to the tagged object.
        Resource sales = titled(model, SnowflakeKosTerms.SnowflakeTagValue, "sales");
        assertTrue(sales.hasProperty(SnowflakeKosTerms.tag, owner));
        assertEquals(Set.of(orders), targets(model, SnowflakeKosTerms.SnowflakeTagValueRecord, SnowflakeKosTerms.tagValue, sales));

        Resource mask = titled(model, SnowflakeKosTerms.SnowflakePolicy, "MASK_EMAIL");
        assertTrue(mask.hasProperty(SnowflakeKosTerms.policyKind, "MASKING_POLICY"));
        assertEquals(Set.of(email), targets(model, SnowflakeKosTerms.SnowflakePolicyRecord, SnowflakeKosTerms.policy, mask));
        // With these collections on, the schema also gets the Snowflake schema type and lists the
        // tags and policy it contains.
        assertTrue(schema.hasProperty(RDF.type, SnowflakeKosTerms.SnowflakeDatabaseSchema));
        assertEquals(Set.of(pii, owner), values(model, schema, SnowflakeKosTerms.containsTag));
        assertEquals(Set.of(mask), values(model, schema, SnowflakeKosTerms.containsPolicy));

        // Without the flags, the same database still yields the view but no tag, no policy and no
        // appliesTo link at all.
        assertEquals(0, run("-s", "acme.snowflakecomputing.com", "-u", "SYSADMIN", "-P", "secret"));
        Model plain = catalog();
        assertTrue(plain.contains(null, RDF.type, KosTerms.DatabaseView));
        assertFalse(plain.contains(null, RDF.type, SnowflakeKosTerms.SnowflakeTag));
        assertFalse(plain.contains(null, RDF.type, SnowflakeKosTerms.SnowflakePolicy));
        assertFalse(plain.contains(null, SnowflakeKosTerms.appliesTo));
    }

    @Test
    void catalogsTableUsageOverTheLookBackPeriodAndTheLatestDataMetricResults() {
        // The observation count of 2 limits how many of the latest results are kept for each
        // metric function.
        assertEquals(0, run("-s", "acme", "-u", "SYSADMIN", "-P", "secret", "--enable-table-usage-collection",
                "--enable-data-metric-function-collection", "--data-metric-function-observation-count", "2"));
        Model model = catalog();
        Resource orders = titled(model, KosTerms.DatabaseTable, "ORDERS");
        // With tags and policies off, only usage records carry appliesTo, so this is the ORDERS
        // usage record.
        Resource usage = model.listSubjectsWithProperty(SnowflakeKosTerms.appliesTo, orders).next();
        // Over the default look-back period, ORDERS had two queries from one user.
        assertEquals(2, usage.getProperty(SnowflakeKosTerms.queryCount).getLong());
        assertEquals(1, usage.getProperty(SnowflakeKosTerms.userCount).getLong());
        assertTrue(usage.hasProperty(SnowflakeKosTerms.usagePeriodStart));
        assertEquals(3, model.listSubjectsWithProperty(RDF.type, SnowflakeKosTerms.SnowflakeTableUsage).toList().size());

        Resource customers = titled(model, KosTerms.DatabaseTable, "CUSTOMERS");
        assertTrue(customers.hasProperty(RDF.type, SnowflakeKosTerms.SnowflakeDatabaseTable));
        assertTrue(customers.hasProperty(SnowflakeKosTerms.dataMetricFunctionSchedule, "60 MINUTE"));
        // Takes the metric function attached to CUSTOMERS and identifies it by its argument
        // signature.
        Resource nullCount = customers.getPropertyResourceValue(SnowflakeKosTerms.hasDataMetricFunction);
        assertTrue(nullCount.hasProperty(SnowflakeKosTerms.argumentSignature, "(ARG_T TABLE(ARG_C1 VARCHAR))"));
        // Each result is joined as value@time so the two kept observations compare as a set
        // regardless of order.
        Set<String> observed = model.listSubjectsWithProperty(SnowflakeKosTerms.dataMetricFunction, nullCount)
                .mapWith(r -> r.getProperty(SnowflakeKosTerms.observedValue).getString()
                        + "@" + r.getProperty(SnowflakeKosTerms.observedAt).getString()).toSet();
        assertEquals(Set.of("3@2025-01-01T11:00:00Z", "0@2025-01-01T12:00:00Z"), observed);

        // A 90-day look-back reaches older queries, so ORDERS now counts three queries from two
        // users.
        assertEquals(0, run("-s", "acme", "-u", "SYSADMIN", "-P", "secret", "--enable-table-usage-collection",
                "--table-usage-lookback-days", "90"));
        usage = catalog().listSubjectsWithProperty(SnowflakeKosTerms.appliesTo, orders).next();
        assertEquals(3, usage.getProperty(SnowflakeKosTerms.queryCount).getLong());
        assertEquals(2, usage.getProperty(SnowflakeKosTerms.userCount).getLong());
    }

    @Test
    void signsInWithTheKeyPairAndCatalogsWhatTheRoleMayRead() throws Exception {
        // A new RSA key is written as an encrypted PKCS#8 PEM file (triple-DES under a password),
        // so the command has to decrypt it.
        PrivateKey key = KeyPairGenerator.getInstance("RSA").generateKeyPair().getPrivate();
        Path keyFile = out.resolve("rsa_key.p8");
        try (JcaPEMWriter writer = new JcaPEMWriter(Files.newBufferedWriter(keyFile))) {
            writer.writeObject(new JcaPKCS8Generator(key, new JceOpenSSLPKCS8EncryptorBuilder(PKCS8Generator.DES3_CBC)
                    .setProvider(new BouncyCastleProvider()).setPassword("pass".toCharArray()).build()));
        }

        // the key user may not read the account's views: the tags are reported, the tables stand
        assertEquals(0, run("-s", "acme", "-u", "KEYUSER", "--private-key-file", keyFile.toString(),
                "--private-key-file-password", "pass", "--enable-tag-collection"));
        // The key read from the file reaches the driver as a PrivateKey equal to the generated
        // one, and the JWT authenticator is set for key-pair sign-in.
        assertEquals(key, connectionProperties.get(0).get("privateKey"));
        assertEquals("SNOWFLAKE_JWT", connectionProperties.get(0).get("authenticator"));
        Model model = catalog();
        // Only checks that ORDERS was cataloged; titled throws if it is absent.
        titled(model, KosTerms.DatabaseTable, "ORDERS");
        assertFalse(model.contains(null, RDF.type, SnowflakeKosTerms.SnowflakeTag));

        // The failure message goes to System.err rather than picocli's writer, so System.err is
        // swapped for a buffer and restored in finally even if the assertion fails.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true, StandardCharsets.UTF_8));
        try {
            // A wrong password leaves the key unreadable, and the command ends with exit code 1.
            assertEquals(1, run("-s", "acme", "-u", "KEYUSER", "--private-key-file", keyFile.toString(),
                    "--private-key-file-password", "wrong"));
        } finally {
            System.setErr(err);
        }
        assertTrue(log.toString(StandardCharsets.UTF_8).contains("Snowflake collection failed: Unable to read the private key in "
                + keyFile), log.toString(StandardCharsets.UTF_8));
        // Still one connection: the key is rejected before any connection is opened.
        assertEquals(1, connectionProperties.size());
    }

    @Test
    void aRunWithoutAServerEndsWithAClearErrorAndAnExcludedDatabaseIsNotCataloged() {
        // Without -s, picocli rejects the arguments with code 2 before the command runs, so no
        // catalog file is written.
        assertEquals(2, run("-u", "SYSADMIN", "-P", "secret"));
        assertTrue(usage.toString().contains("Missing required option: '--server=<server>'"), usage.toString());
        assertFalse(Files.exists(out.resolve("demo.snowflake.ttl")));

        // The pattern DEM.* matches DEMO, so the run succeeds but no Database is cataloged.
        assertEquals(0, run("-s", "acme", "-u", "SYSADMIN", "-P", "secret", "--exclude-database", "DEM.*"));
        assertFalse(catalog().contains(null, RDF.type, KosTerms.Database));
    }
}
