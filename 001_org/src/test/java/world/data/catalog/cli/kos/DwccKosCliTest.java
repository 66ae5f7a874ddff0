package world.data.catalog.cli.kos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.jena.graph.Graph;
import org.apache.jena.graph.NodeFactory;
import org.apache.jena.rdf.model.Model;
import org.apache.jena.riot.RDFDataMgr;
import org.apache.jena.sparql.graph.GraphFactory;
import org.garvora.KosCollectorsTerms;
import org.garvora.KosTerms;
import org.h2.tools.RunScript;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import picocli.CommandLine;
import picocli.CommandLine.Help.Ansi;

import world.data.catalog.collector.jdbc.DriverManager;

class DwccKosCliTest {

    /**
     * Builds the command line as DwccKosCli.main does.
     */
    private static class Program extends DwccKosCli {
        static CommandLine commandLine(Graph collectorOntologyIndividualsGraph) {
            CommandLine cli = buildCommandLine(new DwccKosCli());
            return collectorOntologyIndividualsGraph == null ? modifyKosCommandArguments(cli)
                    : modifyKosCommandArguments(cli, collectorOntologyIndividualsGraph);
        }
    }

    private final CommandLine cli = Program.commandLine(null);

    @TempDir
    Path databases;

    @Test
    void helpListsTheReleasedCommandsWithoutTheOptionsDwccLeavesOut() {
        String usage = cli.getUsageMessage(Ansi.OFF);
        assertTrue(usage.contains("COMMANDS:") && usage.contains("PARAMETERS:") && usage.contains("FURTHER HELP:"), usage);
        assertTrue(usage.contains("catalog-reltio") && usage.contains("catalog-oracle") && usage.contains("catalog-snowflake")
                && usage.contains("catalog-dbt, catalog-local-dbt"), usage);
        assertFalse(usage.contains("catalog-minimal"), usage);

        String oracle = cli.getSubcommands().get("catalog-oracle").getUsageMessage(Ansi.OFF);
        assertTrue(oracle.contains("--agent") && oracle.contains("Documentation for catalog-oracle"), oracle);
        assertFalse(oracle.contains("--output-location") || oracle.contains("--catalog-name") || oracle.contains("--dry-run"), oracle);
        assertFalse(cli.getSubcommands().get("catalog-snowflake").getUsageMessage(Ansi.OFF).contains("--application"));

        StringWriter version = new StringWriter();
        assertEquals(0, cli.setOut(new PrintWriter(version)).execute("--version"));
        assertTrue(version.toString().matches("\\d+\\.\\d+\\.\\d+ \\(build \\S+\\)\\s*"), version.toString());
    }

    @Test
    void aCommandWhoseCollectorIsNotReleasedIsHidden() {
        Graph graph = GraphFactory.createDefaultGraph();
        graph.add(NodeFactory.createURI("urn:oracle"), KosCollectorsTerms.collectorName.asNode(), NodeFactory.createLiteralString("catalog-oracle"));
        graph.add(NodeFactory.createURI("urn:oracle"), KosCollectorsTerms.hasMaturityStatus.asNode(), KosCollectorsTerms.MATURITY_STATUS_RELEASED.asNode());
        CommandLine hiding = Program.commandLine(graph);

        assertFalse(hiding.getSubcommands().get("catalog-oracle").getCommandSpec().usageMessage().hidden());
        assertTrue(hiding.getSubcommands().get("catalog-snowflake").getCommandSpec().usageMessage().hidden());
    }

    @Test
    void aDatabaseCommandNeedsTheBaseOrTheAgentAndConnectsThroughTheProgramsDrivers() throws Exception {
        assertThrows(CommandLine.MissingParameterException.class, () -> cli.parseArgs("catalog-oracle", "-s", "localhost", "-d", "ORCL"));
        cli.parseArgs("catalog-oracle", "-b", "https://example.org/", "-s", "localhost", "-d", "ORCL");

        System.setProperty(DriverManager.PROP_DRIVER_DIR, Path.of("../stubs/oracle-jdbc/target/jdbc-drivers").toAbsolutePath().toString());
        System.setProperty("oracle-standin.directory", databases.toString());
        RunScript.execute("jdbc:h2:file:" + databases.resolve("ORCL") + ";MODE=Oracle", "system", "manager",
                "src/test/resources/oracle/sample.sql", StandardCharsets.UTF_8, false);
        Path catalog = Path.of("dwcc-test.oracle.ttl");
        try {
            assertEquals(0, Program.commandLine(null).execute("catalog-oracle", "-a", "dwcc-test", "-s", "localhost", "-d", "ORCL",
                    "-u", "system", "-P", "manager", "--schema", "HR"));
            Model model = RDFDataMgr.loadModel(catalog.toString());
            assertTrue(model.contains(null, KosTerms.title, "EMPLOYEES"));
            assertEquals("https://data.world/dwcc-test/", model.getNsPrefixURI(""));
        } finally {
            Files.deleteIfExists(catalog);
            System.clearProperty(DriverManager.PROP_DRIVER_DIR);
            System.clearProperty("oracle-standin.directory");
        }
    }
}
