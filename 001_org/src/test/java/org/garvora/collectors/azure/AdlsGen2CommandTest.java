/*
 * Each test runs the picocli command in-process with the shared options plus its own, then loads
 * the Turtle catalog written to that test's output directory and checks its resources.
 * AzureStandIn serves the accounts described in storage.json. System properties set before all
 * tests point the Azure login, resource manager and storage endpoints at it, and they are cleared
 * after all tests.
 */
package org.garvora.collectors.azure;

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
import org.apache.jena.vocabulary.DCTerms;
import org.apache.jena.vocabulary.RDF;
import org.garvora.AzureKosTerms;
import org.garvora.KosTerms;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import picocli.CommandLine;

import stubs.azure.AzureStandIn;
import world.data.dwec.DWEC;

/**
 * Runs catalog-adls-gen2 against the Azure stand-in, started here on a free loopback port, with
 * the settings pointing at it and its certificate trusted.
 */
class AdlsGen2CommandTest {

    /**
     * Shared by all tests: started once before them and stopped once after.
     */
    private static AzureStandIn azure;

    /**
     * Static, so the trust store lasts for the whole class; out below is a fresh directory for
     * each test.
     */
    @TempDir
    static Path trust;

    @TempDir
    Path out;

    @BeforeAll
    static void startStandIn() throws Exception {
        Path trustStore = trust.resolve("trust.jks");
        // Port 0 lets AzureStandIn take any free port, read back through getUrl and getPort. The
        // trustStore path it is given then becomes the JVM-wide trust store, so the TLS clients
        // accept its certificate.
        azure = AzureStandIn.start(Path.of("src/test/resources/azure/storage.json"), 0, trustStore);
        System.setProperty("javax.net.ssl.trustStore", trustStore.toString());
        System.setProperty(AdlsGen2Utility.AUTHORITY_HOST_PROPERTY, azure.getUrl());
        System.setProperty(AdlsGen2Utility.RESOURCE_MANAGER_ENDPOINT_PROPERTY, azure.getUrl());
        // The storage suffix carries the loopback address and the port chosen above.
        System.setProperty(AdlsGen2Utility.STORAGE_ENDPOINT_SUFFIX_PROPERTY, "127.0.0.1:" + azure.getPort());
    }

    @AfterAll
    static void stopStandIn() throws Exception {
        azure.stop();
        // Clearing the endpoint properties keeps later tests in the same JVM from reaching the
        // stopped server; the trust store property stays set.
        System.clearProperty(AdlsGen2Utility.AUTHORITY_HOST_PROPERTY);
        System.clearProperty(AdlsGen2Utility.RESOURCE_MANAGER_ENDPOINT_PROPERTY);
        System.clearProperty(AdlsGen2Utility.STORAGE_ENDPOINT_SUFFIX_PROPERTY);
    }

    /**
     * Puts the options every run needs first: output directory, the name acme that the output file
     * takes, IRI base, and the Azure client id, secret, tenant and subscription. Extra arguments
     * follow, and the result is execute's exit code.
     */
    private int run(String secret, String... args) {
        String[] common = {"-o", out.toString(), "-a", "acme", "-b", "https://example.org/", "--azure-clientid", "dwcc-reader", "--azure-secret", secret,
                "--azure-tenantid", "acme-tenant", "--azure-subscriptionid", "acme-subscription"};
        String[] all = new String[common.length + args.length];
        System.arraycopy(common, 0, all, 0, common.length);
        System.arraycopy(args, 0, all, common.length, args.length);
        return new CommandLine(new AdlsGen2Command()).execute(all);
    }

    private Model catalog() {
        // The file name is the -a value, acme, followed by .adls.ttl.
        return RDFDataMgr.loadModel(out.resolve("acme.adls.ttl").toString());
    }

    private static Set<String> titles(Model model, Resource type) {
        // A subject of that type without a dcterms:title makes this throw NullPointerException.
        return model.listSubjectsWithProperty(RDF.type, type).mapWith(r -> r.getProperty(DCTerms.title).getString()).toSet();
    }

    private static Resource titled(Model model, String title) {
        // Gives the first subject with that title and throws NoSuchElementException when none has
        // it.
        return model.listSubjectsWithProperty(DCTerms.title, title).next();
    }

    private static Set<String> keyValuePairs(Resource resource) {
        // Renders each hasKeyValuePair node as key=value, so metadata pairs compare as plain
        // strings.
        return resource.listProperties(KosTerms.hasKeyValuePair).mapWith(s -> s.getResource())
                .mapWith(p -> p.getProperty(KosTerms.keyValuePairKey).getString() + "=" + p.getProperty(KosTerms.keyValuePairValue).getString())
                .toSet();
    }

    @Test
    void catalogsTheHnsAccountsWithTheirContainersBlobsAclsAndMetadataInDwec() {
        // Exit code 0 means the collection succeeded; with no account option every account the
        // command finds is considered.
        assertEquals(0, run("reader-secret"));
        Model model = catalog();
        assertTrue(model.contains(null, RDF.type, DWEC.Catalog));
        // acmeweb, which the next test shows has no hierarchical namespace, is absent here.
        assertEquals(Set.of("acmelake", "acmearchive"), titles(model, AzureKosTerms.AzureStorageAccount));
        assertEquals(Set.of("raw", "curated", "backups"), titles(model, AzureKosTerms.AzureContainer));
        // Folders are blobs too: sales is listed with the files and carries hdi_isfolder=true as
        // its only pair.
        assertEquals(Set.of("sales", "2024-01.csv", "2024-02.csv", "load.log", "customers.parquet", "2022.tar"), titles(model, AzureKosTerms.AzureBlob));

        Resource lake = titled(model, "acmelake");
        assertEquals(Set.of("team=analytics"), keyValuePairs(lake));
        assertTrue(lake.hasProperty(AzureKosTerms.regionName, "eastus") && lake.hasProperty(AzureKosTerms.hasAccessTier, AzureKosTerms.Hot));
        Resource raw = titled(model, "raw");
        assertTrue(lake.hasProperty(AzureKosTerms.organizesStoredObjectsInto, raw));
        assertEquals(Set.of("owner=ingest"), keyValuePairs(raw));
        assertTrue(titled(model, "curated").hasProperty(AzureKosTerms.hasAccessLevel, AzureKosTerms.Container));

        Resource january = titled(model, "2024-01.csv");
        assertTrue(raw.hasProperty(AzureKosTerms.containsBlob, january));
        assertEquals(Set.of("source=erp"), keyValuePairs(january));
        assertEquals(2048, january.getProperty(AzureKosTerms.contentLength).getLong());
        // filePath is the container name followed by the blob's path inside it.
        assertTrue(january.hasProperty(AzureKosTerms.filePath, "raw/sales/2024-01.csv"));
        assertTrue(titled(model, "2024-02.csv").hasProperty(AzureKosTerms.hasAccessTier, AzureKosTerms.Cool));
        assertEquals(Set.of("hdi_isfolder=true"), keyValuePairs(titled(model, "sales")));
        // An append blob has no access tier; the rest of it is still cataloged.
        Resource log = titled(model, "load.log");
        assertTrue(log.hasProperty(AzureKosTerms.hasBlobType, AzureKosTerms.Append) && log.hasProperty(AzureKosTerms.hasAcl));
        assertFalse(log.hasProperty(AzureKosTerms.hasAccessTier));

        // The ACL is a node whose specifiesAccessFor entries each give a user or group name and
        // read and write flags; turning each into its name plus r and w lets the whole list
        // compare as a set.
        Resource acl = january.getProperty(AzureKosTerms.hasAcl).getResource();
        Set<String> entries = acl.listProperties(AzureKosTerms.specifiesAccessFor).mapWith(s -> s.getResource())
                .mapWith(u -> u.getProperty(AzureKosTerms.userGroupName).getString()
                        + (u.hasProperty(AzureKosTerms.hasReadPermission) ? " r" : "")
                        + (u.hasProperty(AzureKosTerms.hasWritePermission) ? " w" : "")).toSet();
        String owner = "5f1c0a7e-1111-4c1a-9d2e-000000000001";
        String group = "3e2d1c0b-3333-4a6b-8c7d-000000000003";
        // Five entries: the owner with read and write, a second user with read, the group with
        // read, the mask with read, and other, which appears though it grants nothing.
        assertEquals(Set.of("user:" + owner + " r w", "user:9a7b3c2d-2222-4e5f-8a9b-000000000002 r", "group:" + group + " r", "mask r", "other"), entries);
        assertTrue(raw.hasProperty(AzureKosTerms.hasAcl));
    }

    @Test
    void aStorageAccountOptionLimitsTheCatalogToThatAccount() {
        // Naming an account limits the catalog to that account and its blobs.
        assertEquals(0, run("reader-secret", "--storage-account", "acmearchive"));
        Model model = catalog();
        assertEquals(Set.of("acmearchive"), titles(model, AzureKosTerms.AzureStorageAccount));
        assertEquals(Set.of("2022.tar"), titles(model, AzureKosTerms.AzureBlob));

        // An account without a hierarchical namespace, named first, is skipped.
        assertEquals(0, run("reader-secret", "--storage-account", "acmeweb", "--storage-account", "acmearchive"));
        // The second run rewrites acme.adls.ttl, so only its catalog is read here.
        assertEquals(Set.of("acmearchive"), titles(catalog(), AzureKosTerms.AzureStorageAccount));
    }

    @Test
    void theResourceLimitStopsAtTheFirstContainerThatReachesIt() {
        // With limit 3, acmelake, curated and curated's one blob customers.parquet make three
        // resources, so collection ends there; curated is reached before raw.
        assertEquals(0, run("reader-secret", "--max-resource-limit", "3"));
        Model model = catalog();
        assertEquals(Set.of("acmelake"), titles(model, AzureKosTerms.AzureStorageAccount));
        assertEquals(Set.of("curated"), titles(model, AzureKosTerms.AzureContainer));
        assertEquals(Set.of("customers.parquet"), titles(model, AzureKosTerms.AzureBlob));

        // Limit 2 is reached at the container itself, so curated is kept but none of its blobs.
        assertEquals(0, run("reader-secret", "--max-resource-limit", "2"));
        assertEquals(Set.of("curated"), titles(catalog(), AzureKosTerms.AzureContainer));
        assertTrue(titles(catalog(), AzureKosTerms.AzureBlob).isEmpty());
    }

    @Test
    void aWrongSecretEndsWithExitCode1AndAClearMessage() {
        // System.err is swapped for a buffer so the command's error output can be read, and it is
        // restored in finally even when the assert fails.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true, StandardCharsets.UTF_8));
        try {
            assertEquals(1, run("wrong"));
        } finally {
            System.setErr(err);
        }
        String text = log.toString(StandardCharsets.UTF_8);
        // The log must name the failed stage and carry the login error for the client id; a failed
        // login leaves no catalog file behind.
        assertTrue(text.contains("ADLS collection failed") && text.contains("Invalid client secret provided for application 'dwcc-reader'"), text);
        assertFalse(Files.exists(out.resolve("acme.adls.ttl")));
    }
}
