/*
 * Stand-in for Azure, which can't be had here: the sign-in service's token endpoint for client
 * credentials, the resource manager's list of a subscription's storage accounts, and the Blob and
 * Data Lake calls that the ADLS Gen2 collector makes on each account (containers and their
 * properties, blob listings with metadata, access control lists). It is an HTTPS server on
 * loopback, as the Azure SDK sends tokens over HTTPS only: it makes a self-signed certificate when
 * it starts and writes a trust store holding it, which the client names with
 * -Djavax.net.ssl.trustStore. Accounts are reached in the IP style, https://127.0.0.1:<port>/<account>.
 * Every answer is computed from the JSON file the run names: credentials and bearer tokens are
 * checked, lists are paged by the continuation the client sends back, and what the file does not
 * hold is 404.
 */
package stubs.azure;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

public class AzureStandIn {

    /** The password of the trust store written at start. */
    public static final String TRUST_STORE_PASSWORD = "changeit";

    private static final ObjectMapper MAPPER = new ObjectMapper();
    private static final long TOKEN_LIFETIME_SECONDS = 3600;
    private static final DateTimeFormatter HTTP_DATE = DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);

    private final JsonNode data;
    private final int pageSize;
    private final Map<String, Instant> tokens = new ConcurrentHashMap<>();
    private final ServerSocket server;
    private final ExecutorService connections = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "azure-stand-in-connection");
        thread.setDaemon(true);
        return thread;
    });

    private record Answer(int status, Map<String, String> headers, String body) {
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 3) {
            System.err.println("Usage: java -jar azure-storage.jar <data file> <port, 0 for any free one> <trust store file to write>");
            System.exit(2);
        }
        AzureStandIn standIn = start(Path.of(args[0]), Integer.parseInt(args[1]), Path.of(args[2]));
        System.out.println("Azure stand-in listening on " + standIn.getUrl() + " (trust store " + args[2] + ")");
    }

    /**
     * Starts the stand-in on the given loopback port (0 for any free one), serving the data file,
     * and writes the trust store that holds its certificate.
     */
    public static AzureStandIn start(Path dataFile, int port, Path trustStore) throws Exception {
        return new AzureStandIn(MAPPER.readTree(dataFile.toFile()), port, trustStore);
    }

    private AzureStandIn(JsonNode data, int port, Path trustStore) throws Exception {
        this.data = data;
        this.pageSize = data.path("pageSize").asInt(1000);
        server = sslContext(trustStore).getServerSocketFactory().createServerSocket(port, 50, InetAddress.getLoopbackAddress());
        new Thread(this::accept, "azure-stand-in").start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public String getUrl() {
        return "https://127.0.0.1:" + getPort() + "/";
    }

    public void stop() throws IOException {
        server.close();
        connections.shutdownNow();
    }

    /**
     * A key pair and self-signed certificate for 127.0.0.1 and localhost, made by the JDK's
     * keytool; the certificate goes into the trust store file.
     */
    private static SSLContext sslContext(Path trustStore) throws Exception {
        char[] password = TRUST_STORE_PASSWORD.toCharArray();
        Path folder = Files.createTempDirectory("azure-stand-in");
        Path keyStore = folder.resolve("server.p12");
        Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "365",
                "-dname", "CN=localhost", "-ext", "SAN=ip:127.0.0.1,dns:localhost", "-storetype", "PKCS12",
                "-keystore", keyStore.toString(), "-storepass", TRUST_STORE_PASSWORD).redirectErrorStream(true).start();
        String output = new String(keytool.getInputStream().readAllBytes(), UTF_8);
        if (keytool.waitFor() != 0) {
            throw new IllegalStateException("keytool could not make the certificate: " + output);
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keyStore)) {
            keys.load(in, password);
        }
        Files.delete(keyStore);
        Files.delete(folder);

        KeyStore trusted = KeyStore.getInstance("JKS");
        trusted.load(null, null);
        trusted.setCertificateEntry("azure-stand-in", keys.getCertificate("server"));
        try (OutputStream out = Files.newOutputStream(trustStore)) {
            trusted.store(out, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);
        return context;
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                connections.execute(() -> serve(socket));
            } catch (IOException closed) {
                // stopped
            }
        }
    }

    /**
     * Answers the requests of one connection, kept alive, in HTTP/1.1. Header names are written as
     * given: the SDK reads the metadata headers (x-ms-meta-*) case-sensitively.
     */
    private void serve(Socket socket) {
        try (socket) {
            InputStream in = new BufferedInputStream(socket.getInputStream());
            OutputStream out = new BufferedOutputStream(socket.getOutputStream());
            for (String requestLine = readLine(in); requestLine != null && !requestLine.isEmpty(); requestLine = readLine(in)) {
                String[] request = requestLine.split(" ");
                Map<String, String> headers = new LinkedHashMap<>();
                for (String line = readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
                    headers.put(line.substring(0, line.indexOf(':')).trim().toLowerCase(Locale.ROOT), line.substring(line.indexOf(':') + 1).trim());
                }
                // Only a Content-Length body is read here, so a chunked request body is not
                // decoded, although an HTTP/1.1 server must accept chunked transfer coding.
                String body = new String(in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0"))), UTF_8);
                Answer answer = answer(URI.create(request[1]), headers.get("authorization"), body);
                byte[] content = answer.body().getBytes(UTF_8);
                // Every status other than 200 gets the reason phrase "Error" here, and storage
                // answers carry no x-ms-request-id or x-ms-version header, both of which Azure
                // Storage returns on its responses.
                StringBuilder head = new StringBuilder("HTTP/1.1 ").append(answer.status()).append(answer.status() == 200 ? " OK" : " Error").append("\r\n");
                answer.headers().forEach((name, value) -> head.append(name).append(": ").append(value).append("\r\n"));
                if (headers.containsKey("client-request-id")) {
                    head.append("client-request-id: ").append(headers.get("client-request-id")).append("\r\n");
                }
                head.append("Date: ").append(HTTP_DATE.format(Instant.now().atOffset(ZoneOffset.UTC)))
                        .append("\r\nContent-Length: ").append(content.length).append("\r\n\r\n");
                out.write(head.toString().getBytes(UTF_8));
                if (!request[0].equals("HEAD")) {
                    out.write(content);
                }
                out.flush();
            }
        } catch (IOException | RuntimeException closed) {
            // the client went away
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) {
                return null;
            }
            line.append((char) c);
        }
        return line.toString().strip();
    }

    private Answer answer(URI uri, String authorization, String body) {
        String[] path = segments(uri.getRawPath());
        Map<String, String> query = parameters(uri.getRawQuery());
        boolean management = path.length > 0 && path[0].equals("subscriptions");
        if (path.length == 4 && path[1].equals("oauth2") && path[3].equals("token")) {
            return token(path[0], parameters(body));
        } else if (!authorized(authorization)) {
            return management ? managementError(401, "InvalidAuthenticationToken", "The access token is missing, invalid or expired.")
                    : storageError(401, "InvalidAuthenticationInfo", "The access token is missing, invalid or expired.");
        }
        return management ? storageAccounts(path, query) : storage(path, query);
    }

    // ---- sign-in

    private Answer token(String tenant, Map<String, String> form) {
        if (!tenant.equals(data.path("tenant").asText())) {
            return tokenError(400, "invalid_tenant", "Tenant '" + tenant + "' not found.");
        }
        if (!"client_credentials".equals(form.get("grant_type"))) {
            return tokenError(400, "unsupported_grant_type", "Only the client_credentials grant is supported.");
        }
        JsonNode client = find(data.path("clients"), "id", form.get("client_id"));
        if (client == null) {
            return tokenError(400, "unauthorized_client", "Application '" + form.get("client_id") + "' was not found in tenant '" + tenant + "'.");
        }
        if (!client.path("secret").asText().equals(form.get("client_secret"))) {
            return tokenError(401, "invalid_client", "Invalid client secret provided for application '" + form.get("client_id") + "'.");
        }
        // Tokens here are random UUIDs kept in memory and accepted for every subscription and
        // account, unlike Microsoft Entra ID, which issues signed JWTs whose audience Azure checks
        // along with the caller's role assignments.
        String token = UUID.randomUUID().toString();
        tokens.put(token, Instant.now().plusSeconds(TOKEN_LIFETIME_SECONDS));
        ObjectNode answer = MAPPER.createObjectNode().put("token_type", "Bearer").put("expires_in", TOKEN_LIFETIME_SECONDS)
                .put("ext_expires_in", TOKEN_LIFETIME_SECONDS).put("access_token", token);
        return json(200, answer);
    }

    private boolean authorized(String authorization) {
        Instant expiry = authorization == null || !authorization.startsWith("Bearer ") ? null : tokens.get(authorization.substring(7));
        return expiry != null && expiry.isAfter(Instant.now());
    }

    private static Answer tokenError(int status, String error, String description) {
        return json(status, MAPPER.createObjectNode().put("error", error).put("error_description", description));
    }

    // ---- resource manager

    /**
     * GET /subscriptions/{id}/providers/Microsoft.Storage/storageAccounts, paged by nextLink.
     */
    private Answer storageAccounts(String[] path, Map<String, String> query) {
        JsonNode subscription = path.length > 1 ? find(data.path("subscriptions"), "id", path[1]) : null;
        if (subscription == null) {
            return managementError(404, "SubscriptionNotFound", "The subscription '" + (path.length > 1 ? path[1] : "") + "' could not be found.");
        }
        if (path.length != 5 || !path[2].equals("providers") || !path[3].equalsIgnoreCase("Microsoft.Storage")
                || !path[4].equals("storageAccounts")) {
            return managementError(404, "ResourceNotFound", "The resource '/" + String.join("/", path) + "' was not found.");
        }
        List<JsonNode> accounts = list(subscription.path("accounts"));
        // The api-version parameter is never checked here, while Azure Resource Manager refuses a
        // request that lacks one; the skip token is a plain index into the account list, where
        // Azure's nextLink is opaque to clients.
        int from = Integer.parseInt(query.getOrDefault("$skipToken", "0"));
        int to = Math.min(accounts.size(), from + pageSize);
        ObjectNode page = MAPPER.createObjectNode();
        ArrayNode value = page.putArray("value");
        for (JsonNode account : accounts.subList(Math.min(from, to), to)) {
            String name = account.path("name").asText();
            ObjectNode resource = value.addObject()
                    .put("id", "/subscriptions/" + path[1] + "/resourceGroups/" + account.path("resourceGroup").asText()
                            + "/providers/Microsoft.Storage/storageAccounts/" + name)
                    .put("name", name).put("type", "Microsoft.Storage/storageAccounts")
                    .put("location", account.path("location").asText()).put("kind", account.path("kind").asText());
            resource.set("tags", account.path("tags").isObject() ? account.get("tags") : MAPPER.createObjectNode());
            // Status of primary and provisioning state are fixed as available and Succeeded for
            // every account here, where Azure reports each account's actual state.
            ObjectNode properties = resource.putObject("properties")
                    .put("creationTime", account.path("created").asText())
                    .put("isHnsEnabled", account.path("hnsEnabled").asBoolean())
                    .put("accessTier", account.path("accessTier").asText(null))
                    .put("statusOfPrimary", "available").put("provisioningState", "Succeeded");
            // Both endpoints are the same loopback URL here, while Azure gives each account
            // separate blob and dfs host names.
            properties.putObject("primaryEndpoints").put("blob", getUrl() + name + "/").put("dfs", getUrl() + name + "/");
        }
        if (to < accounts.size()) {
            page.put("nextLink", getUrl() + String.join("/", path) + "?api-version=" + query.get("api-version") + "&$skipToken=" + to);
        }
        return json(200, page);
    }

    private static Answer managementError(int status, String code, String message) {
        ObjectNode error = MAPPER.createObjectNode();
        error.putObject("error").put("code", code).put("message", message);
        return json(status, error);
    }

    // ---- storage: /{account}/{container}/{path}

    private Answer storage(String[] path, Map<String, String> query) {
        JsonNode account = null;
        for (JsonNode subscription : data.path("subscriptions")) {
            if (account == null && path.length > 0) {
                account = find(subscription.path("accounts"), "name", path[0]);
            }
        }
        if (account == null) {
            return storageError(404, "ResourceNotFound", "The specified resource does not exist.");
        }
        if (path.length == 1 && "list".equals(query.get("comp"))) {
            return listContainers(account, query);
        }
        JsonNode container = path.length > 1 ? find(account.path("containers"), "name", path[1]) : null;
        if (container == null) {
            return storageError(404, "ContainerNotFound", "The specified container does not exist.");
        }
        // Here getAccessControl is answered for any method on the account's single URL, while Data
        // Lake Storage takes it as a HEAD request on the dfs endpoint.
        if ("getAccessControl".equals(query.get("action"))) {
            return accessControl(container, String.join("/", List.of(path).subList(2, path.length)));
        }
        if ("container".equals(query.get("restype")) && "list".equals(query.get("comp"))) {
            return listBlobs(account, container, query);
        }
        if ("container".equals(query.get("restype")) && path.length == 2) {
            Map<String, String> headers = metadataHeaders(container);
            headers.put("Last-Modified", httpDate(container.path("modified").asText()));
            headers.put("ETag", etag(container));
            // Lease state and status are always available and unlocked here, whatever the data
            // file says, unlike Azure, which reports leases as they are taken and released.
            headers.put("x-ms-lease-state", "available");
            headers.put("x-ms-lease-status", "unlocked");
            if (container.has("publicAccess")) {
                headers.put("x-ms-blob-public-access", container.path("publicAccess").asText());
            }
            return new Answer(200, headers, "");
        }
        // Every other request, a blob read included, gets 400 UnsupportedOperation here, where
        // Azure would serve it.
        return storageError(400, "UnsupportedOperation", "The stand-in does not serve this operation.");
    }

    /**
     * The container's root (an empty path) or one of its paths: owner, group, permissions and ACL.
     */
    private Answer accessControl(JsonNode container, String name) {
        JsonNode target = name.isEmpty() ? container : find(container.path("paths"), "name", name);
        if (target == null) {
            return storageError(404, "PathNotFound", "The specified path does not exist.");
        }
        String acl = target.path("acl").asText("user::rwx,group::r-x,other::---");
        Map<String, String> entries = new LinkedHashMap<>();
        for (String entry : acl.split(",")) {
            entries.put(entry.substring(0, entry.lastIndexOf(':')), entry.substring(entry.lastIndexOf(':') + 1));
        }
        String permissions = entries.get("user:") + entries.get("group:") + entries.get("other:") + (entries.size() > 3 ? "+" : "");
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("x-ms-owner", target.path("owner").asText(container.path("owner").asText("$superuser")));
        headers.put("x-ms-group", target.path("group").asText(container.path("group").asText("$superuser")));
        headers.put("x-ms-permissions", permissions);
        headers.put("x-ms-acl", acl);
        headers.put("Last-Modified", httpDate(target.path("modified").asText()));
        headers.put("ETag", etag(target));
        return new Answer(200, headers, "");
    }

    private Answer listContainers(JsonNode account, Map<String, String> query) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><EnumerationResults ServiceEndpoint=\"")
                .append(escape(getUrl() + account.path("name").asText() + "/")).append("\"><Containers>");
        String next = page(account.path("containers"), query, container -> {
            xml.append("<Container><Name>").append(escape(container.path("name").asText())).append("</Name><Properties><Last-Modified>")
                    .append(httpDate(container.path("modified").asText())).append("</Last-Modified><Etag>").append(escape(etag(container)))
                    .append("</Etag><LeaseStatus>unlocked</LeaseStatus><LeaseState>available</LeaseState>");
            if (container.has("publicAccess")) {
                xml.append("<PublicAccess>").append(escape(container.path("publicAccess").asText())).append("</PublicAccess>");
            }
            xml.append("</Properties>").append(metadata(container, query)).append("</Container>");
        });
        return xml(xml.append("</Containers><NextMarker>").append(escape(next)).append("</NextMarker></EnumerationResults>"));
    }

    /**
     * Every path of the container as a blob, its folders too (marked hdi_isfolder, as a
     * hierarchical namespace lists them), in name order.
     */
    private Answer listBlobs(JsonNode account, JsonNode container, Map<String, String> query) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><EnumerationResults ServiceEndpoint=\"")
                .append(escape(getUrl() + account.path("name").asText() + "/")).append("\" ContainerName=\"")
                .append(escape(container.path("name").asText())).append("\"><Blobs>");
        // Only marker, maxresults and include=metadata shape a listing here; prefix and delimiter,
        // which Blob storage honours, are ignored.
        String next = page(container.path("paths"), query, blob -> {
            String modified = blob.path("modified").asText();
            xml.append("<Blob><Name>").append(escape(blob.path("name").asText())).append("</Name><Properties><Creation-Time>")
                    .append(httpDate(blob.path("created").asText(modified))).append("</Creation-Time><Last-Modified>")
                    .append(httpDate(modified)).append("</Last-Modified><Etag>").append(escape(etag(blob)))
                    .append("</Etag><Content-Length>").append(blob.path("size").asLong()).append("</Content-Length><BlobType>")
                    .append(blob.path("blobType").asText("BlockBlob")).append("</BlobType>");
            // Only block blobs have an access tier.
            if ("BlockBlob".equals(blob.path("blobType").asText("BlockBlob"))) {
                xml.append("<AccessTier>").append(blob.path("accessTier").asText(account.path("accessTier").asText("Hot"))).append("</AccessTier>");
            }
            xml.append("<LeaseStatus>unlocked</LeaseStatus><LeaseState>available</LeaseState></Properties>");
            ObjectNode withFolder = blob.deepCopy();
            if (blob.path("directory").asBoolean()) {
                withFolder.with("metadata").put("hdi_isfolder", "true");
            }
            xml.append(metadata(withFolder, query)).append("</Blob>");
        });
        return xml(xml.append("</Blobs><NextMarker>").append(escape(next)).append("</NextMarker></EnumerationResults>"));
    }

    /**
     * Hands the items of one page, in name order from the marker on, to the writer, and returns
     * the marker of the next page (the name it starts at), or "" after the last.
     */
    private String page(JsonNode items, Map<String, String> query, Consumer<JsonNode> writer) {
        List<JsonNode> sorted = list(items);
        sorted.sort(Comparator.comparing(item -> item.path("name").asText()));
        String marker = query.getOrDefault("marker", "");
        // A page holds at most pageSize items here, 1000 unless the data file sets it, and
        // maxresults can only lower that, while Blob storage defaults to and caps at 5000; the
        // next marker is the next item's plain name, unlike Azure's opaque NextMarker.
        int size = Math.min(pageSize, Integer.parseInt(query.getOrDefault("maxresults", String.valueOf(pageSize))));
        int written = 0;
        for (JsonNode item : sorted) {
            if (item.path("name").asText().compareTo(marker) < 0) {
                continue;
            }
            if (written++ == size) {
                return item.path("name").asText();
            }
            writer.accept(item);
        }
        return "";
    }

    private static String metadata(JsonNode item, Map<String, String> query) {
        if (!query.getOrDefault("include", "").contains("metadata")) {
            return "";
        }
        StringBuilder xml = new StringBuilder("<Metadata>");
        item.path("metadata").fields().forEachRemaining(entry -> xml.append('<').append(entry.getKey()).append('>')
                .append(escape(entry.getValue().asText())).append("</").append(entry.getKey()).append('>'));
        return xml.append("</Metadata>").toString();
    }

    private static Map<String, String> metadataHeaders(JsonNode item) {
        Map<String, String> headers = new LinkedHashMap<>();
        item.path("metadata").fields().forEachRemaining(entry -> headers.put("x-ms-meta-" + entry.getKey(), entry.getValue().asText()));
        return headers;
    }

    private static Answer storageError(int status, String code, String message) {
        return new Answer(status, new LinkedHashMap<>(Map.of("x-ms-error-code", code, "Content-Type", "application/xml")),
                "<?xml version=\"1.0\" encoding=\"utf-8\"?><Error><Code>" + code + "</Code><Message>" + escape(message) + "</Message></Error>");
    }

    // ---- helpers

    private static Answer json(int status, JsonNode body) {
        return new Answer(status, Map.of("Content-Type", "application/json; charset=utf-8"), body.toString());
    }

    private static Answer xml(StringBuilder body) {
        return new Answer(200, Map.of("Content-Type", "application/xml"), body.toString());
    }

    private static JsonNode find(JsonNode items, String key, String value) {
        for (JsonNode item : items) {
            if (item.path(key).asText().equals(value)) {
                return item;
            }
        }
        return null;
    }

    private static List<JsonNode> list(JsonNode items) {
        List<JsonNode> list = new ArrayList<>();
        items.forEach(list::add);
        return list;
    }

    private static String httpDate(String isoInstant) {
        return HTTP_DATE.format(Instant.parse(isoInstant).atOffset(ZoneOffset.UTC));
    }

    /**
     * The ETag is a hash of name and modified time, so it changes only when one of those changes
     * in the data file, unlike Azure, which gives a blob or container a new ETag on each write.
     */
    private static String etag(JsonNode item) {
        return "\"0x" + Integer.toHexString((item.path("name").asText() + item.path("modified").asText()).hashCode()).toUpperCase() + "\"";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String[] segments(String rawPath) {
        return List.of(rawPath.split("/")).stream().filter(s -> !s.isEmpty())
                .map(s -> URLDecoder.decode(s, UTF_8)).toArray(String[]::new);
    }

    private static Map<String, String> parameters(String encoded) {
        Map<String, String> parameters = new LinkedHashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int equals = pair.indexOf('=');
                parameters.put(URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), UTF_8),
                        equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), UTF_8));
            }
        }
        return parameters;
    }
}
