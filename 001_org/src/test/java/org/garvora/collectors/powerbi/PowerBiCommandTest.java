/*
 * Runs the Power BI collector against a PowerBiStandIn server started per test on a free port from
 * a tenant JSON file. The sign-in authority and the API base URL are pointed at that server
 * through system properties. start and stop set and clear these properties and swap standard error
 * for an in-memory log, which tests read to check retry and failure messages. run supplies output,
 * base IRI, catalog name, client id and retry delay, and the user sign-in helper adds secret,
 * tenant, user name and password on top. The tests cover workspace selection, the admin path for a
 * service principal, expression lineage, and failed sign-ins.
 */
package org.garvora.collectors.powerbi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.riot.RDFDataMgr;
import org.apache.jena.vocabulary.RDF;
import org.garvora.KosTerms;
import org.garvora.PowerBiKosTerms;
import org.garvora.collectors.azure.AdlsGen2Utility;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import picocli.CommandLine;

import stubs.powerbi.PowerBiStandIn;

/**
 * Runs catalog-powerbi against the Power BI stand-in, started for each test on a free port, whose
 * tenant holds three workspaces, pages its workspace lists two at a time and throttles the first
 * call.
 */
class PowerBiCommandTest {

    private static final String IRI = "https://example.org/";

    @TempDir
    Path out;

    private PowerBiStandIn standIn;
    /**
     * Both fields are per instance; JUnit creates a new instance for each test method, so each
     * test reads only its own log.
     */
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();
    private final PrintStream err = System.err;

    @BeforeEach
    void start() throws Exception {
        // Port 0 picks a free port; getUrl gives the address set in the properties below.
        standIn = new PowerBiStandIn(Path.of("src/test/resources/powerbi/tenant.json"), 0);
        // The authority host gets a trailing slash; the API URL is used as given.
        System.setProperty(AdlsGen2Utility.AUTHORITY_HOST_PROPERTY, standIn.getUrl() + "/");
        System.setProperty(PowerBiCollector.API_URL_PROPERTY, standIn.getUrl());
        System.setErr(new PrintStream(log, true, StandardCharsets.UTF_8));
    }

    @AfterEach
    void stop() {
        // The real stream is restored first, so it is back in place even if stopping the server
        // throws.
        System.setErr(err);
        standIn.stop();
        System.clearProperty(AdlsGen2Utility.AUTHORITY_HOST_PROPERTY);
        System.clearProperty(PowerBiCollector.API_URL_PROPERTY);
    }

    private int run(String... args) {
        List<String> all = new ArrayList<>(List.of("-o", out.toString(), "-b", IRI, "-n", "acme",
                "--azure-clientid", "dwcc-app", "--api-retry-delay", "10"));
        all.addAll(List.of(args));
        return new CommandLine(new PowerBiCommand()).execute(all.toArray(String[]::new));
    }

    private int runAsAlice(String... args) {
        // Signs in as a user: the app secret and tenant go with the user name and password.
        List<String> all = new ArrayList<>(List.of("--azure-secret", "app-secret", "--azure-tenantid", "acme-tenant",
                "--azure-username", "alice@acme.example", "--azure-password", "alice-password"));
        all.addAll(List.of(args));
        return run(all.toArray(String[]::new));
    }

    private Model catalog() {
        return RDFDataMgr.loadModel(out.resolve("acme.powerbi.ttl").toString());
    }

    private static Set<String> titles(Model model, Resource type) {
        // Titles of every resource of one type, as a set.
        return model.listSubjectsWithProperty(RDF.type, type).mapWith(r -> r.getProperty(KosTerms.title).getString()).toSet();
    }

    private static Resource titled(Model model, Resource type, String title) {
        return model.listSubjectsWithProperty(KosTerms.title, title).filterKeep(r -> r.hasProperty(RDF.type, type)).next();
    }

    /**
     * Resources the named dataset table is derivedFrom; titled throws if no table has that title.
     */
    private static Set<Resource> derivedFrom(Model model, String table) {
        return titled(model, PowerBiKosTerms.PowerBIDatasetTable, table).listProperties(KosTerms.derivedFrom)
                .mapWith(s -> s.getResource()).toSet();
    }

    @Test
    void catalogsTheUsersWorkspacesTheirContentsAndTheLineageOfTheirTables() {
        // --include-user-workspace adds My workspace to the three shared workspaces.
        assertEquals(0, runAsAlice("--include-user-workspace"));
        Model model = catalog();
        assertEquals(Set.of("Sales", "Finance", "Sandbox", "My workspace"), titles(model, PowerBiKosTerms.PowerBIWorkspace));
        Resource sales = titled(model, PowerBiKosTerms.PowerBIWorkspace, "Sales");
        Resource revenue = titled(model, PowerBiKosTerms.PowerBIDashboard, "Revenue");
        assertTrue(revenue.hasProperty(KosTerms.isPartOf, sales));
        assertTrue(revenue.hasProperty(PowerBiKosTerms.embedUrl));
        Resource orders = titled(model, PowerBiKosTerms.PowerBIReport, "Orders");
        Resource dataset = titled(model, PowerBiKosTerms.PowerBIDataset, "Sales model");
        assertTrue(orders.hasProperty(PowerBiKosTerms.dataset, dataset));
        Resource total = titled(model, PowerBiKosTerms.PowerBIDashboardTile, "Total revenue");
        assertTrue(total.hasProperty(KosTerms.isPartOf, revenue) && total.hasProperty(PowerBiKosTerms.report, orders));
        assertEquals(Set.of("Total revenue", "Headcount", "Spend"), titles(model, PowerBiKosTerms.PowerBIDashboardTile));
        assertTrue(titled(model, PowerBiKosTerms.PowerBIReport, "Scratch")
                .hasProperty(KosTerms.isPartOf, titled(model, PowerBiKosTerms.PowerBIWorkspace, "My workspace")));

        // the tables as catalog-oracle and catalog-snowflake name them
        assertEquals(Set.of(model.createResource(IRI + "table//localhost%3A1521//ORCL/HR/EMPLOYEES")), derivedFrom(model, "Employees"));
        assertEquals(Set.of(model.createResource(IRI + "table//acme.snowflakecomputing.com%3A443//DEMO/ANALYTICS/ORDERS")),
                derivedFrom(model, "Orders"));
        // Targets gets no lineage.
        assertEquals(Set.of(), derivedFrom(model, "Targets"));
        // The first call is throttled, so a retry is logged while the run still succeeds.
        assertTrue(log.toString(StandardCharsets.UTF_8).contains("Retrying to read"), log.toString(StandardCharsets.UTF_8));
        // No app is written on the user path.
        assertFalse(model.contains(null, RDF.type, PowerBiKosTerms.PowerBIApp));
    }

    @Test
    void includedWorkspacesWinOverExcludedOnes() {
        // Excluding Fin.* removes Finance, and My workspace is absent because it was not asked
        // for.
        assertEquals(0, runAsAlice("--exclude-workspace", "Fin.*"));
        assertEquals(Set.of("Sales", "Sandbox"), titles(catalog(), PowerBiKosTerms.PowerBIWorkspace));
        // S.*s fully matches Sales but not Sandbox or Finance, and Sales is kept although it is
        // also excluded, so inclusion wins.
        assertEquals(0, runAsAlice("--workspace-include", "S.*s", "--workspace-exclude", "Sales"));
        Model model = catalog();
        assertEquals(Set.of("Sales"), titles(model, PowerBiKosTerms.PowerBIWorkspace));
        assertEquals(Set.of("Orders"), titles(model, PowerBiKosTerms.PowerBIReport));
    }

    @Test
    void aServicePrincipalCatalogsEveryWorkspaceAndAppThroughTheAdminApi() {
        // The service principal signs in with the app secret alone, and
        // --catalog-all-workspaces-and-apps reads every workspace and app.
        assertEquals(0, run("--azure-secret", "app-secret", "--azure-tenantid", "acme-tenant", "--service-principal",
                "--catalog-all-workspaces-and-apps"));
        Model model = catalog();
        assertEquals(Set.of("Sales", "Finance", "Sandbox"), titles(model, PowerBiKosTerms.PowerBIWorkspace));
        assertEquals(Set.of("Total revenue", "Headcount", "Spend"), titles(model, PowerBiKosTerms.PowerBIDashboardTile));
        // The reports differ from the user path: Scratch from My workspace is missing and Draft
        // appears.
        assertEquals(Set.of("Orders", "Ledger", "Draft"), titles(model, PowerBiKosTerms.PowerBIReport));
        assertTrue(titled(model, PowerBiKosTerms.PowerBIApp, "Sales app")
                .hasProperty(KosTerms.isPartOf, titled(model, PowerBiKosTerms.PowerBIWorkspace, "Sales")));
        // Lineage is still resolved on the admin path.
        assertEquals(1, derivedFrom(model, "Employees").size());

        // The same flag with user sign-in fails, because the user is refused with 401 as no
        // administrator.
        assertEquals(1, runAsAlice("--catalog-all-workspaces-and-apps"));
        assertTrue(log.toString(StandardCharsets.UTF_8).contains("alice@acme.example is not a Power BI administrator (401)"));
    }

    @Test
    void lineageIsSkippedForLongExpressionsWithAWarningAndWhenDisabled() {
        // The Orders expression is 317 characters long, over the limit of 200, so its lineage is
        // skipped with a warning; Employees keeps its one source.
        assertEquals(0, runAsAlice("--include-workspace", "Sales", "--max-parseable-expression-length", "200"));
        Model model = catalog();
        assertEquals(Set.of(), derivedFrom(model, "Orders"));
        assertEquals(1, derivedFrom(model, "Employees").size());
        assertTrue(log.toString(StandardCharsets.UTF_8).contains("The expression of table Sales model.Orders is 317 characters long, "
                + "more than the 200 that are parsed; its lineage is skipped"), log.toString(StandardCharsets.UTF_8));

        // Disabling expression lineage leaves no derivedFrom anywhere.
        assertEquals(0, runAsAlice("--include-workspace", "Sales", "--disable-expression-lineage"));
        assertFalse(catalog().contains(null, KosTerms.derivedFrom));
    }

    @Test
    void aRefusedSignInOrExhaustedRetriesEndTheRun() throws Exception {
        // A wrong secret fails service-principal sign-in with 401.
        assertEquals(1, run("--azure-secret", "wrong", "--azure-tenantid", "acme-tenant", "--service-principal"));
        // A wrong password fails user sign-in with 400.
        assertEquals(1, run("--azure-secret", "app-secret", "--azure-username", "alice@acme.example", "--azure-password", "wrong"));
        // With zero retries the throttled first call ends the run with 429.
        assertEquals(1, runAsAlice("--api-max-retries", "0"));
        String text = log.toString(StandardCharsets.UTF_8);
        assertTrue(text.contains("PowerBI collection failed: Unable to sign in to Power BI: "
                + "The client id or secret is not one this tenant knows. (401)"), text);
        assertTrue(text.contains("Unable to sign in to Power BI: The user name or password is wrong. (400)"), text);
        assertTrue(text.contains("groups?$top=5000: Too many calls; try again later (429)"), text);
        // None of the three failed runs wrote a catalog.
        assertFalse(Files.exists(out.resolve("acme.powerbi.ttl")));
    }
}
