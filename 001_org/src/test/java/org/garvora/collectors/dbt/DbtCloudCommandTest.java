/*
 * Drives the dbt Cloud collector end to end against a local DbtCloudStandIn server that reads its
 * account from a per-test copy of a sample folder. Before each test the sample files are copied
 * into the temporary data folder and the server starts on a free port. After each test the server
 * is stopped. A test first places artifacts under runs/<id> for the run it expects to be read,
 * then calls run, which prepends the shared connection options, captures standard error and checks
 * the exit code. Outputs are compared by loading the written Turtle and keeping only the cataloged
 * relations.
 */
package org.garvora.collectors.dbt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.ModelFactory;
import org.apache.jena.riot.RDFDataMgr;
import org.garvora.KosTerms;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import picocli.CommandLine;

import stubs.dbtcloud.DbtCloudStandIn;

/**
 * Runs catalog-dbt-cloud against the dbt Cloud stand-in serving the sample account, where only
 * the run that should be read holds artifacts: catalog-dbt's sample artifacts.
 */
class DbtCloudCommandTest {

    private static final String IRI = "https://example.org/";
    /**
     * Relative to the module's working directory; the same three files are copied into cloud runs
     * and read directly by the local collector, so both outputs can be compared.
     */
    private static final Path ARTIFACTS = Path.of("src/test/resources/dbt");

    @TempDir
    Path data;

    @TempDir
    Path out;

    private DbtCloudStandIn standIn;

    @BeforeEach
    void startStandIn() throws IOException {
        // The sample is copied because artifactsOf writes run folders into data; each test gets a
        // fresh @TempDir and the sample folder itself is left untouched.
        try (Stream<Path> files = Files.list(Path.of("../stubs/dbt-cloud/sample"))) {
            for (Path file : files.toList()) {
                Files.copy(file, data.resolve(file.getFileName()));
            }
        }
        // Port 0 lets the server pick a free port, which run reads back through getPort.
        standIn = DbtCloudStandIn.start(data, 0);
    }

    @AfterEach
    void stopStandIn() {
        standIn.stop();
    }

    /**
     * Makes a run serve artifacts by creating data/runs/<id> and copying the three files into it;
     * calling it twice for the same run fails, since Files.copy does not overwrite by default.
     */
    private void artifactsOf(int run) throws IOException {
        Path runFolder = Files.createDirectories(data.resolve("runs").resolve(String.valueOf(run)));
        for (String file : List.of("manifest.json", "catalog.json", "run_results.json")) {
            Files.copy(ARTIFACTS.resolve(file), runFolder.resolve(file));
        }
    }

    /** Runs the command with the sample account's key, unless another is given; the log goes to the returned text. */
    private String run(int exitCode, String... args) {
        // Shared options come first and the test's own after them; with overwritten options
        // allowed, picocli keeps the later value, so passing --dbt-cloud-api-key again replaces
        // the sample key.
        List<String> all = Stream.concat(Stream.of("-o", out.toString(), "-b", IRI, "-n", "shop",
                "--dbt-cloud-host", "http://127.0.0.1:" + standIn.getPort(), "--dbt-cloud-account", "1",
                "--dbt-cloud-project", "shop", "--dbt-cloud-api-key", "dbtc_sample_key"), Stream.of(args)).toList();
        // System.err is swapped for an in-memory UTF-8 stream and restored in finally even when
        // the exit-code assertion fails, so later tests write to the real stream.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true, StandardCharsets.UTF_8));
        try {
            assertEquals(exitCode, new CommandLine(new DbtCloudCommand()).setOverwrittenOptionsAllowed(true)
                    .execute(all.toArray(String[]::new)));
        } finally {
            System.setErr(err);
        }
        return log.toString(StandardCharsets.UTF_8);
    }

    /** The catalog's tables, views and columns, without the collector and the record of its run. */
    private Model relations(String file) {
        Model model = RDFDataMgr.loadModel(out.resolve(file).toString());
        // Keeps only statements whose subject has inCatalog, so two collectors' outputs can be
        // compared by isomorphism.
        return ModelFactory.createDefaultModel().add(model.listStatements()
                .filterKeep(s -> s.getSubject().hasProperty(KosTerms.inCatalog)).toList());
    }

    @Test
    void catalogsTheNewestSuccessfulRunThatSavedArtifactsAsCatalogDbtDoesTheSameFiles() throws IOException {
        artifactsOf(402);
        assertTrue(run(0).contains("Cataloging the artifacts of dbt Cloud run 402"));
        // The local collector reads the same files straight from disk and writes
        // shop.dbt-local.ttl beside the cloud output in out.
        assertEquals(0, new CommandLine(new LocalDbtCommand()).execute("-o", out.toString(), "-b", IRI, "-n", "shop",
                "-d", ARTIFACTS.toString()));
        Model cloud = relations("shop.dbt-cloud.ttl");
        assertTrue(cloud.contains(null, KosTerms.title, "STG_ORDERS"));
        // Isomorphism means the tables, views and columns match statement for statement, up to
        // blank-node labels.
        assertTrue(cloud.isIsomorphicWith(relations("shop.dbt-local.ttl")));
    }

    @Test
    void selectsTheRunByEnvironmentJobOrId() throws IOException {
        artifactsOf(401);
        // Each selector alone must lead to run 401: the environment name, the job id, or the run
        // id itself; each pass rewrites the same output file.
        for (String[] selection : List.of(new String[]{"--dbt-cloud-environment", "Staging"},
                new String[]{"--dbt-cloud-job", "302"}, new String[]{"--dbt-cloud-run", "401"})) {
            String log = run(0, selection);
            assertTrue(log.contains("Cataloging the artifacts of dbt Cloud run 401"), log);
            assertTrue(relations("shop.dbt-cloud.ttl").contains(null, KosTerms.title, "STG_ORDERS"));
        }
    }

    @Test
    void aWrongKeyAnUnknownProjectOrARunWithoutArtifactsEndTheRun() {
        // A wrong key makes the server answer 401, and the JSON body of that answer is quoted in
        // the log.
        String log = run(1, "--dbt-cloud-api-key", "wrong");
        assertTrue(log.contains("dbt Cloud collection failed: dbt Cloud answered 401 to http://127.0.0.1:"), log);
        assertTrue(log.contains("\"user_message\":\"Invalid token.\""), log);
        log = run(1, "--dbt-cloud-project", "nope");
        assertTrue(log.contains("dbt Cloud account 1 holds no project nope"), log);
        // No artifacts were placed for run 403, so selecting it ends the run with exit code 1.
        log = run(1, "--dbt-cloud-run", "403");
        assertTrue(log.contains("dbt Cloud run 403 saved no artifacts"), log);
    }

    @Test
    void retriesACallThatFailsAsOftenAsConfigured() {
        // Stopping the server first makes every call fail to connect.
        standIn.stop();
        String log = run(1, "--api-max-retries", "2", "--api-retry-delay", "1");
        // Splitting with limit -1 keeps trailing empty parts, so pieces minus one counts the
        // occurrences: two retries leave two "; retrying" markers, giving 3 pieces and a count of
        // 2.
        assertEquals(2, log.split("; retrying", -1).length - 1, log);
        assertTrue(log.contains("Unable to reach dbt Cloud at http://127.0.0.1:"), log);
    }
}
