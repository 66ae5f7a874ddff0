package org.garvora.collectors.powerbi;

import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import lombok.extern.slf4j.Slf4j;

import org.apache.jena.rdf.model.Model;
import org.garvora.AbstractCoreKosCollector;
import org.garvora.CatalogIriMint;
import org.garvora.CollectorException;
import org.garvora.KosCollectorsTerms.CollectorExecutionMessageTypeEnum;
import org.garvora.KosStatefulResourceGenerator;
import org.garvora.KosTerms;
import org.garvora.PowerBiKosTerms;
import org.garvora.collectors.ApiCalls;
import org.garvora.collectors.azure.AdlsGen2Utility;
import org.garvora.collectors.jdbc.DatabaseAsset;
import org.garvora.kos.Resource;
import org.garvora.powerbi.PowerBIDashboard;
import org.garvora.powerbi.PowerBIDashboardImpl;
import org.garvora.powerbi.PowerBIDashboardTile;
import org.garvora.powerbi.PowerBIDashboardTileImpl;

/**
 * Catalogs Power BI through its REST API, signed in with a token from the Azure sign-in service:
 * the selected workspaces (every one of the organization, and its apps, through the admin API
 * when asked; the user's own when asked), their dashboards with their tiles, reports and datasets
 * with their tables. Unless disabled, each table's Power Query expression is read for the Oracle
 * and Snowflake tables it loads, which are named as the Oracle and Snowflake collectors name them.
 * The sign-in host and the API's address are the system properties azure.authority-host and
 * powerbi.api-url.
 */
@Slf4j
public class PowerBiCollector extends AbstractCoreKosCollector<PowerBiCollectorConfig> {

    static final String COLLECTOR_NAME = "PowerBI";
    public static final String API_URL_PROPERTY = "powerbi.api-url";

    /** The resource whose scope the token is asked for. */
    static final String POWERBI_RESOURCE = "https://analysis.windows.net/powerbi/api";
    /** The most items that the API's paged lists return at once. */
    private static final int PAGE_SIZE = 5000;
    private static final int ORACLE_DEFAULT_PORT = 1521;
    private static final int SNOWFLAKE_DEFAULT_PORT = 443;

    /** A call of a data source function that a database collector catalogs, with its server. */
    private static final Pattern SOURCE = Pattern.compile("(Oracle\\.Database|Snowflake\\.Databases)\\s*\\(\\s*\"([^\"]*)\"");
    /** A navigation step, such as {[Schema="HR",Item="EMPLOYEES"]}. */
    private static final Pattern NAVIGATION = Pattern.compile("\\{\\s*\\[([^\\]]*)\\]\\s*\\}");
    private static final Pattern FIELD = Pattern.compile("(\\w+)\\s*=\\s*\"((?:[^\"]|\"\")*)\"");
    /** An Oracle server as host[:port]/service or host[:port]:SID. */
    private static final Pattern ORACLE_SERVER = Pattern.compile("([^:/]+)(?::(\\d+))?[/:](.+)");

    private static final ObjectMapper JSON = new ObjectMapper();

    private final HttpClient http = HttpClient.newHttpClient();

    // the run's state
    private PowerBiCollectorConfig config;
    private CatalogIriMint mint;
    private String token;

    @Override
    protected String getCollectorName() {
        return COLLECTOR_NAME;
    }

    @Override
    protected void collectDetail(PowerBiCollectorConfig config, CatalogIriMint catalogIriMint) {
        this.config = config;
        this.mint = catalogIriMint;
        catalogModel.setNsPrefix("powerbi", PowerBiKosTerms.NS);
        this.token = signIn();
        if (config.isDryRun()) {
            log.info(logMessageHandler.handleCollectorStatusMessage("Signed in to Power BI; a dry run catalogs nothing"));
            return;
        }
        if (config.isCatalogAllWorkspacesAndApps()) {
            for (JsonNode workspace : list("admin/groups", "&$expand=dashboards,reports,datasets")) {
                catalogWorkspace(workspace, "groups/" + workspace.path("id").asText() + "/", true);
            }
            list("admin/apps", "").forEach(this::catalogApp);
        } else {
            for (JsonNode workspace : list("groups", "")) {
                catalogWorkspace(workspace, "groups/" + workspace.path("id").asText() + "/", false);
            }
        }
        if (config.isIncludeUsersWorkspace()) {
            catalogWorkspace(JSON.createObjectNode().put("id", "myorg").put("name", "My workspace"), "", false);
        }
    }

    /**
     * Asks the sign-in service for a token with the configuration's grant; a refusal ends the run
     * with the service's message.
     */
    private String signIn() {
        String host = AdlsGen2Utility.getAzureEnvironment().getActiveDirectoryEndpoint();
        String tenant = config.getTenantId() != null ? config.getTenantId() : "organizations";
        String form = config.getFormFromResource(POWERBI_RESOURCE).asMap().entrySet().stream()
                .flatMap(entry -> entry.getValue().stream().map(value -> encode(entry.getKey()) + "=" + encode(value)))
                .collect(Collectors.joining("&"));
        HttpRequest request = HttpRequest.newBuilder(URI.create((host.endsWith("/") ? host : host + "/") + tenant + "/oauth2/v2.0/token"))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(form)).build();
        return call(request, "sign in to Power BI").path("access_token").asText();
    }

    private static String encode(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }

    /**
     * Included workspaces are cataloged; with none included, every workspace that is not excluded.
     * Each entry is a name or a regular expression.
     */
    private boolean isSelected(String name) {
        if (Arrays.stream(config.getIncludedWorkspaceNames()).anyMatch(entry -> name.equals(entry) || name.matches(entry))) {
            return true;
        }
        return config.getIncludedWorkspaceNames().length == 0 && Arrays.stream(config.getExcludedWorkspaceNames())
                .noneMatch(entry -> name.equals(entry) || name.matches(entry));
    }

    /**
     * Catalogs a workspace and its contents: those the admin API gave inline, else those listed
     * under the workspace's path.
     */
    private void catalogWorkspace(JsonNode workspace, String path, boolean admin) {
        String name = workspace.path("name").asText();
        if (!path.isEmpty() && !isSelected(name)) {
            return;
        }
        log.info(logMessageHandler.handleCollectorStatusMessage("Cataloging workspace " + name));
        Resource powerBiWorkspace = resource(PowerBiKosTerms.PowerBIWorkspace, name, "workspace", workspace.path("id").asText());
        powerBiWorkspace.setLiteral(KosTerms.description, text(workspace, "description"));
        powerBiWorkspace.addToCatalog(getCatalogResource()).emit();

        for (JsonNode dashboard : contents(workspace, path, "dashboards")) {
            String id = dashboard.path("id").asText();
            PowerBIDashboard powerBiDashboard = new PowerBIDashboardImpl(catalogModel, coin("dashboard", id));
            powerBiDashboard.embedUrl(text(dashboard, "embedUrl"));
            powerBiDashboard.title(text(dashboard, "displayName")).localId(id)
                    .setLiteral(KosTerms.externalUrl, text(dashboard, "webUrl"))
                    .setReference(KosTerms.isPartOf, powerBiWorkspace).addToCatalog(getCatalogResource()).emit();
            String tiles = (admin ? "admin/" : path) + "dashboards/" + id + "/tiles";
            part("the tiles of dashboard " + text(dashboard, "displayName"), () -> {
                for (JsonNode tile : get(api(tiles)).path("value")) {
                    PowerBIDashboardTile powerBiTile = new PowerBIDashboardTileImpl(catalogModel,
                            coin("tile", id, tile.path("id").asText()));
                    powerBiTile.embedUrl(text(tile, "embedUrl"));
                    powerBiTile.title(text(tile, "title")).localId(tile.path("id").asText())
                            .setReference(KosTerms.isPartOf, powerBiDashboard)
                            .setReference(PowerBiKosTerms.report, reference("report", tile, "reportId"))
                            .setReference(PowerBiKosTerms.dataset, reference("dataset", tile, "datasetId"))
                            .addToCatalog(getCatalogResource()).emit();
                }
            });
        }
        for (JsonNode report : contents(workspace, path, "reports")) {
            Resource powerBiReport = resource(PowerBiKosTerms.PowerBIReport, text(report, "name"), "report", report.path("id").asText());
            powerBiReport.setLiteral(PowerBiKosTerms.embedUrl, text(report, "embedUrl"))
                    .setLiteral(KosTerms.externalUrl, text(report, "webUrl"))
                    .setReference(KosTerms.isPartOf, powerBiWorkspace)
                    .setReference(PowerBiKosTerms.dataset, reference("dataset", report, "datasetId"))
                    .addToCatalog(getCatalogResource()).emit();
        }
        for (JsonNode dataset : contents(workspace, path, "datasets")) {
            catalogDataset(dataset, path, powerBiWorkspace);
        }
    }

    /**
     * Catalogs a dataset and the tables listed under its workspace's path, which the admin API
     * does not list; tables that can't be read are reported.
     */
    private void catalogDataset(JsonNode dataset, String path, Resource powerBiWorkspace) {
        String id = dataset.path("id").asText();
        String name = text(dataset, "name");
        Resource powerBiDataset = resource(PowerBiKosTerms.PowerBIDataset, name, "dataset", id);
        powerBiDataset.setLiteral(KosTerms.externalUrl, text(dataset, "webUrl"))
                .setReference(KosTerms.isPartOf, powerBiWorkspace).addToCatalog(getCatalogResource()).emit();
        part("the tables of dataset " + name, () -> {
            for (JsonNode table : get(api(path + "datasets/" + id + "/tables")).path("value")) {
                String tableName = table.path("name").asText();
                Resource powerBiTable = resource(PowerBiKosTerms.PowerBIDatasetTable, tableName, "datasetTable", id, tableName);
                powerBiTable.setReference(KosTerms.isPartOf, powerBiDataset);
                for (JsonNode source : table.path("source")) {
                    String expression = source.path("expression").asText();
                    powerBiTable.setLiteral(PowerBiKosTerms.sourceExpression, expression);
                    if (!config.isDisableLineageFromExpressions()) {
                        catalogLineage(powerBiTable, name + "." + tableName, expression);
                    }
                }
                powerBiTable.addToCatalog(getCatalogResource()).emit();
            }
        });
    }

    /**
     * Links the table to each Oracle and Snowflake table its expression reads, following the
     * navigation steps after each source: an Oracle schema and item (or name), a Snowflake
     * database, schema and table or view.
     */
    private void catalogLineage(Resource table, String tableName, String expression) {
        if (expression.length() > config.getMaxExpressionLength()) {
            reportWarning(CollectorExecutionMessageTypeEnum.Configuration, "The expression of table " + tableName + " is "
                    + expression.length() + " characters long, more than the " + config.getMaxExpressionLength()
                    + " that are parsed; its lineage is skipped", null);
            return;
        }
        List<MatchResult> sources = SOURCE.matcher(expression).results().toList();
        for (int i = 0; i < sources.size(); i++) {
            int end = i + 1 < sources.size() ? sources.get(i + 1).start() : expression.length();
            boolean oracle = sources.get(i).group(1).startsWith("Oracle");
            String host = sources.get(i).group(2);
            int port = oracle ? ORACLE_DEFAULT_PORT : SNOWFLAKE_DEFAULT_PORT;
            String database = null;
            if (oracle) {
                Matcher server = ORACLE_SERVER.matcher(host);
                if (!server.matches()) {
                    reportWarning(CollectorExecutionMessageTypeEnum.Other, "The Oracle server " + host + " of table "
                            + tableName + " names no service; its lineage is skipped", null);
                    continue;
                }
                host = server.group(1);
                port = server.group(2) != null ? Integer.parseInt(server.group(2)) : port;
                database = server.group(3);
            }
            String schema = null;
            Matcher step = NAVIGATION.matcher(expression.substring(sources.get(i).end(), end));
            while (step.find()) {
                Map<String, String> fields = new HashMap<>();
                Matcher field = FIELD.matcher(step.group(1));
                while (field.find()) {
                    fields.put(field.group(1), field.group(2).replace("\"\"", "\""));
                }
                String kind = fields.getOrDefault("Kind", "");
                String read = null;
                if (oracle) {
                    schema = fields.getOrDefault("Schema", schema);
                    read = fields.containsKey("Item") ? fields.get("Item") : fields.get("Name");
                } else if (kind.equals("Database")) {
                    database = fields.get("Name");
                } else if (kind.equals("Schema")) {
                    schema = fields.get("Name");
                } else if (kind.equals("Table") || kind.equals("View")) {
                    read = fields.get("Name");
                }
                if (read != null && schema != null && database != null) {
                    DatabaseAsset asset = new DatabaseAsset(config.getContext(), host, port, database, null, null);
                    table.setReference(KosTerms.derivedFrom, mint.coinResourceIri("table", asset.iriKeys(schema, read)));
                }
            }
        }
    }

    private void catalogApp(JsonNode app) {
        Resource powerBiApp = resource(PowerBiKosTerms.PowerBIApp, text(app, "name"), "app", app.path("id").asText());
        powerBiApp.setLiteral(KosTerms.description, text(app, "description"))
                .setReference(KosTerms.isPartOf, reference("workspace", app, "workspaceId"))
                .addToCatalog(getCatalogResource()).emit();
    }

    /**
     * One part of a workspace's contents; one that can't be read is reported and the rest of the
     * catalog stands.
     */
    private void part(String what, Runnable part) {
        try {
            part.run();
        } catch (CollectorException e) {
            reportWarning(CollectorExecutionMessageTypeEnum.Other, "Unable to catalog " + what + ": " + e.getMessage(), e);
        }
    }

    private Iterable<JsonNode> contents(JsonNode workspace, String path, String kind) {
        return workspace.has(kind) ? workspace.get(kind) : get(api(path + kind)).path("value");
    }

    /**
     * Every item of a paged list: the pages follow the next links the API gives, else the item
     * counts while pages come full.
     */
    private List<JsonNode> list(String path, String query) {
        List<JsonNode> items = new ArrayList<>();
        String url = api(path) + "?$top=" + PAGE_SIZE + query;
        while (url != null) {
            JsonNode page = get(url);
            page.path("value").forEach(items::add);
            url = page.hasNonNull("@odata.nextLink") ? page.get("@odata.nextLink").asText()
                    : page.path("value").size() == PAGE_SIZE ? api(path) + "?$top=" + PAGE_SIZE + "&$skip=" + items.size() + query
                    : null;
        }
        return items;
    }

    private static String api(String path) {
        return System.getProperty(API_URL_PROPERTY, "https://api.powerbi.com") + "/v1.0/myorg/" + path;
    }

    private JsonNode get(String url) {
        return call(HttpRequest.newBuilder(URI.create(url)).header("Authorization", "Bearer " + token).GET().build(),
                "read " + url);
    }

    /**
     * Sends a request, retried as configured when it fails to reach the service, is throttled or
     * meets a server error; an answer that is still a refusal ends the call with the service's message.
     */
    private JsonNode call(HttpRequest request, String what) {
        try {
            HttpResponse<byte[]> response = ApiCalls.send(http, request, config.getMaxRetries(), config.getRetryDelay(),
                    failure -> log.info(logMessageHandler.handleCollectorStatusMessage("Retrying to " + what + ": " + failure)));
            String body = new String(response.body(), StandardCharsets.UTF_8);
            if (response.statusCode() >= 300) {
                throw new CollectorException("Unable to " + what + ": " + serviceMessage(body) + " (" + response.statusCode() + ")");
            }
            return JSON.readTree(body);
        } catch (IOException e) {
            throw new CollectorException("Unable to " + what + ": " + e, e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new CollectorException("Interrupted while trying to " + what, e);
        }
    }

    /**
     * The message of an error answer: the sign-in service's description, the API's error message,
     * else the body itself.
     */
    private static String serviceMessage(String body) {
        try {
            JsonNode error = JSON.readTree(body);
            return error.hasNonNull("error_description") ? error.get("error_description").asText()
                    : error.path("error").hasNonNull("message") ? error.path("error").get("message").asText() : body;
        } catch (IOException e) {
            return body;
        }
    }

    private Resource resource(org.apache.jena.rdf.model.Resource type, String title, String kind, String... ids) {
        Resource resource = new PowerBiResource(catalogModel, coin(kind, ids), type);
        return resource.title(title).localId(ids[ids.length - 1]);
    }

    private String coin(String kind, String... ids) {
        String[] keys = new String[ids.length + 1];
        keys[0] = config.getContext();
        System.arraycopy(ids, 0, keys, 1, ids.length);
        return mint.coinResourceIri(kind, keys).getURI();
    }

    private String reference(String kind, JsonNode item, String idField) {
        return item.hasNonNull(idField) ? coin(kind, item.get(idField).asText()) : null;
    }

    private static String text(JsonNode item, String field) {
        return item.hasNonNull(field) ? item.get(field).asText() : null;
    }

    /**
     * A workspace, app, report, dataset or dataset table.
     */
    private static class PowerBiResource extends KosStatefulResourceGenerator.Impl implements Resource {

        PowerBiResource(Model model, String iri, org.apache.jena.rdf.model.Resource type) {
            super(model, iri, type);
        }
    }
}
