/*
 * Catalogs a Snowflake database over JDBC, adding details read from the account's usage views.
 * catalogBesideMetadata receives the open connection and the cataloged schemas and stores them in
 * fields as run state. It then runs each enabled part in a fixed order: tags, policies, table
 * usage, data metric functions. Each part goes through catalog, which refreshes the database name
 * and turns a failure into a warning. Every part reads rows through query and coins IRIs keyed by
 * this database's asset. Schema resources that gathered tags or policies are emitted once, at the
 * end.
 */
package org.garvora.collectors.snowflake;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.PrivateKey;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import lombok.extern.slf4j.Slf4j;

import org.apache.jena.datatypes.xsd.XSDDateTime;
import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.Resource;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.openssl.PEMParser;
import org.bouncycastle.openssl.jcajce.JcaPEMKeyConverter;
import org.bouncycastle.openssl.jcajce.JceOpenSSLPKCS8DecryptorProviderBuilder;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.pkcs.PKCS8EncryptedPrivateKeyInfo;
import org.bouncycastle.pkcs.PKCSException;
import org.garvora.CatalogIriMint;
import org.garvora.CollectorException;
import org.garvora.KosCollectorsTerms.CollectorExecutionMessageTypeEnum;
import org.garvora.collectors.jdbc.AbstractJdbcCollector;
import org.garvora.collectors.jdbc.ConnectionFactory;
import org.garvora.collectors.jdbc.DatabaseAsset;
import org.garvora.snowflake.SnowflakeDataMetricFunction;
import org.garvora.snowflake.SnowflakeDataMetricFunctionImpl;
import org.garvora.snowflake.SnowflakeDataMetricObservation;
import org.garvora.snowflake.SnowflakeDataMetricObservationImpl;
import org.garvora.snowflake.SnowflakeDatabaseSchema;
import org.garvora.snowflake.SnowflakeDatabaseSchemaImpl;
import org.garvora.snowflake.SnowflakeDatabaseTableImpl;
import org.garvora.snowflake.SnowflakePolicy;
import org.garvora.snowflake.SnowflakePolicyImpl;
import org.garvora.snowflake.SnowflakePolicyRecordImpl;
import org.garvora.snowflake.SnowflakeTableUsage;
import org.garvora.snowflake.SnowflakeTableUsageImpl;
import org.garvora.snowflake.SnowflakeTag;
import org.garvora.snowflake.SnowflakeTagImpl;
import org.garvora.snowflake.SnowflakeTagRecordImpl;
import org.garvora.snowflake.SnowflakeTagValue;
import org.garvora.snowflake.SnowflakeTagValueImpl;
import org.garvora.snowflake.SnowflakeTagValueRecordImpl;

/**
 * Catalogs a Snowflake database over JDBC and, each when asked, from the account's views beside
 * its JDBC metadata: the tags and their values set on the database, its schemas, tables and
 * columns; the policies that apply to its tables and columns; how many queries and users read its
 * tables and views over a period; the data metric functions set on its tables, with their
 * schedules and latest results. With a key file it signs in with the key pair.
 */
@Slf4j
public class SnowflakeCollector extends AbstractJdbcCollector<SnowflakeConfig> {

    static final String COLLECTOR_NAME = "Snowflake";

    /** The domains, as the account's views name them, of the tables and views that are cataloged. */
    private static final Set<String> TABLE_DOMAINS = Set.of("TABLE", "VIEW");

    /**
     * Used only to parse the DIRECT_OBJECTS_ACCESSED JSON column in catalogTableUsage.
     */
    private static final ObjectMapper JSON = new ObjectMapper();

    // the run's state
    private Connection connection;
    private SnowflakeConfig config;
    private DatabaseAsset asset;
    /**
     * catalogIriMint coins the IRIs of the database, schemas, tables, columns, functions and
     * observations through coin. mint is the Snowflake-specific mint, built over the same model,
     * and coins tags, tag values, policies and their records.
     */
    private CatalogIriMint catalogIriMint;
    private SnowflakeIriMint mint;
    /**
     * Set from connection.getCatalog() before each part, not taken from the configuration. It is
     * bound as a query parameter and compared with the first part of access-history names, so the
     * connection's own spelling of the name is what must match.
     */
    private String database;
    /**
     * Apart from references to the database itself, every part drops rows whose schema is outside
     * this set.
     */
    private Set<String> schemas;
    /**
     * Schemas that received a tag or policy, keyed by name. The map is filled through
     * snowflakeSchema and emitted once after all parts, so each schema is emitted with every link
     * added to it.
     */
    private Map<String, SnowflakeDatabaseSchema> snowflakeSchemas;

    public SnowflakeCollector(ConnectionFactory connectionFactory) {
        super(connectionFactory);
    }

    /**
     * Collects with the canonical configuration, whose host is a host name even when given as a
     * Snowflake URL.
     */
    @Override
    public Model collect(SnowflakeConfig config) {
        return super.collect(config.asCanonicalConfig());
    }

    @Override
    protected String getCollectorName() {
        return COLLECTOR_NAME;
    }

    @Override
    protected int getDefaultPort() {
        return 443;
    }

    @Override
    protected String makeJdbcUrl(SnowflakeConfig config, int port) {
        // The URL carries a port only when the configuration sets one; otherwise null is passed
        // and no port is written.
        return jdbcUrl(config.getHost(), config.getPort() != null ? port : null, config.getDatabase(), config.getWarehouse(),
                config.getRole(), config.getApplication(), config.getSchema());
    }

    /**
     * The account's URL, with its port when one is given, the database, and the warehouse, role,
     * application and schema that are given.
     */
    public static String jdbcUrl(String host, Integer port, String database, String warehouse, String role,
                                 String application, String schema) {
        // The array order is the order of the URL's query parameters. A null value drops its pair
        // entirely instead of writing an empty value.
        String[][] parameters = {{"db", database}, {"warehouse", warehouse}, {"role", role}, {"application", application},
                {"schema", schema}};
        return "jdbc:snowflake://" + host + (port != null ? ":" + port : "") + "/?"
                + Stream.of(parameters).filter(parameter -> parameter[1] != null)
                .map(parameter -> parameter[0] + "=" + URLEncoder.encode(parameter[1], StandardCharsets.UTF_8))
                .collect(Collectors.joining("&"));
    }

    @Override
    protected String getViewDefinitionQuery() {
        return "SELECT VIEW_DEFINITION FROM INFORMATION_SCHEMA.VIEWS WHERE TABLE_SCHEMA = ? AND TABLE_NAME = ?";
    }

    /**
     * With a key file, signs in with the key pair: the driver takes the private key as the
     * privateKey property.
     */
    @Override
    protected Properties makeConnectionProperties(SnowflakeConfig config) {
        // The inherited properties are kept as they are; a key file only adds to them.
        Properties properties = super.makeConnectionProperties(config);
        if (config.getKeyFile() != null) {
            // The PrivateKey object itself is stored, not text, which is why put is used:
            // setProperty accepts only strings.
            properties.put("privateKey", readPrivateKey(config.getKeyFile(), config.getKeyFilePassword()));
            properties.setProperty("authenticator", "SNOWFLAKE_JWT");
        }
        return properties;
    }

    /**
     * Reads a PKCS#8 private key in PEM form, decrypting it with the password when it is encrypted.
     */
    public static PrivateKey readPrivateKey(File keyFile, String password) {
        // Only the first PEM object in the file is read. If the file starts with anything other
        // than a PKCS#8 key, the key is not found.
        try (PEMParser parser = new PEMParser(Files.newBufferedReader(keyFile.toPath()))) {
            Object pem = parser.readObject();
            PrivateKeyInfo keyInfo;
            if (pem instanceof PKCS8EncryptedPrivateKeyInfo encrypted) {
                // A null password decrypts with an empty one. Decryption failures surface as
                // PKCSException and are rethrown below.
                keyInfo = encrypted.decryptPrivateKeyInfo(new JceOpenSSLPKCS8DecryptorProviderBuilder()
                        .setProvider(new BouncyCastleProvider()).build(password == null ? new char[0] : password.toCharArray()));
            } else if (pem instanceof PrivateKeyInfo plain) {
                keyInfo = plain;
            } else {
                // Any other PEM content ends here, for example a certificate, or a PKCS#1 key
                // block, which the parser returns as a key pair.
                throw new CollectorException("No PKCS#8 private key in " + keyFile);
            }
            return new JcaPEMKeyConverter().getPrivateKey(keyInfo);
        } catch (IOException | OperatorCreationException | PKCSException e) {
            // Read, provider and decryption failures are all rethrown as CollectorException,
            // naming the file.
            throw new CollectorException("Unable to read the private key in " + keyFile + ": " + e.getMessage(), e);
        }
    }

    @Override
    protected void catalogBesideMetadata(Connection connection, SnowflakeConfig config, DatabaseAsset asset,
                                         CatalogIriMint catalogIriMint, List<String> schemas) {
        // Every field is replaced on each call. In particular, snowflakeSchemas starts empty, so
        // schemas from an earlier run are not emitted again.
        this.connection = connection;
        this.config = config;
        this.asset = asset;
        this.catalogIriMint = catalogIriMint;
        // The factory wraps a new CatalogIriMint over catalogModel and the configured IRI base.
        this.mint = SnowflakeCatalogIriMint.FACTORY.createMint(catalogModel, config.getIriBase());
        this.schemas = new HashSet<>(schemas);
        this.snowflakeSchemas = new HashMap<>();
        // Each flag is checked on its own. The parts run in this order, and a failed part does not
        // stop the ones after it.
        if (config.isTagCollection()) {
            catalog("tags", this::catalogTags);
        }
        if (config.isPolicyCollection()) {
            catalog("policies", this::catalogPolicies);
        }
        if (config.isTableUsageCollection()) {
            catalog("table usage", this::catalogTableUsage);
        }
        if (config.isDataMetricFunctionCollection()) {
            catalog("data metric functions", this::catalogDataMetricFunctions);
        }
        // Runs last, after every part whether or not it failed, so each schema is emitted once
        // with all the tags and policies added to it.
        snowflakeSchemas.values().forEach(SnowflakeDatabaseSchema::emit);
    }

    /**
     * One part of the catalog read from the account's views.
     */
    private interface Part {
        /**
         * Lets a method reference that throws checked exceptions be passed to catalog.
         */
        void catalog() throws SQLException, IOException;
    }

    /**
     * One row of a query's result.
     */
    private interface Row {
        /**
         * Called once per row while the result set is still open; the result set closes as soon as
         * the rows run out.
         */
        void read(ResultSet rs) throws SQLException, IOException;
    }

    /**
     * Catalogs a part; one that can't be read, as when the role may not read the account's views,
     * is reported and the rest of the catalog stands.
     */
    private void catalog(String what, Part part) {
        log.info(logMessageHandler.handleCollectorStatusMessage("Cataloging the " + what + " of database " + config.getDatabase()));
        try {
            // Refreshed before every part, so each part's bound parameter is the connection's
            // current catalog.
            database = connection.getCatalog();
            part.catalog();
        } catch (SQLException | IOException e) {
            reportWarning(CollectorExecutionMessageTypeEnum.Other, "Unable to catalog the " + what + " of database "
                    + config.getDatabase() + ": " + e.getMessage(), e);
        }
    }

    private void catalogTags() throws SQLException, IOException {
        // Rows for deleted objects are left out. The tag's own database, TAG_DATABASE, may differ
        // from the tagged one.
        query("SELECT TAG_DATABASE, TAG_SCHEMA, TAG_NAME, TAG_VALUE, DOMAIN, OBJECT_SCHEMA, OBJECT_NAME, COLUMN_NAME"
                + " FROM SNOWFLAKE.ACCOUNT_USAGE.TAG_REFERENCES WHERE OBJECT_DATABASE = ? AND OBJECT_DELETED IS NULL", rs -> {
            Target target = target(rs.getString("DOMAIN"), rs.getString("OBJECT_SCHEMA"), rs.getString("OBJECT_NAME"),
                    rs.getString("COLUMN_NAME"));
            // Objects in uncataloged schemas, and domains that target does not recognise, are
            // skipped.
            if (target == null) {
                return;
            }
            // Tags and tag values are keyed by the database that holds the tag, so one tag set on
            // objects of several databases coins one IRI.
            DatabaseAsset tagAsset = assetOf(rs.getString("TAG_DATABASE"));
            String tagSchema = rs.getString("TAG_SCHEMA");
            String tagName = rs.getString("TAG_NAME");
            String value = rs.getString("TAG_VALUE");
            // The qualified tag name, e.g. GOV.PUBLIC.PII, keys the records, so tags with the same
            // name in different schemas or databases get separate records.
            String qualifiedTag = String.join(".", rs.getString("TAG_DATABASE"), tagSchema, tagName);

            // The tag and tag value are emitted again for every row that uses them; such rows coin
            // the same IRIs.
            SnowflakeTag tag = new SnowflakeTagImpl(catalogModel, mint.coinTagResourceIri(tagAsset, tagSchema, tagName).getURI());
            tag.title(tagName).addToCatalog(getCatalogResource()).emit();
            SnowflakeTagValue tagValue = new SnowflakeTagValueImpl(catalogModel,
                    mint.coinTagValueResourceIri(tagAsset, tagSchema, tagName, value).getURI()).tag(tag);
            tagValue.title(value).addToCatalog(getCatalogResource()).emit();
            // Records are keyed by this database's asset and the target. For the database itself,
            // both the schema and the name are null.
            new SnowflakeTagRecordImpl(catalogModel, mint.coinTagRecordResourceIri(qualifiedTag, asset, target.schema(),
                    target.name()).getURI()).tag(tag).appliesTo(target.resource()).addToCatalog(getCatalogResource()).emit();
            new SnowflakeTagValueRecordImpl(catalogModel, mint.coinTagValueRecordResourceIri(qualifiedTag, asset,
                    target.schema(), target.name(), value).getURI()).tagValue(tagValue).appliesTo(target.resource())
                    .addToCatalog(getCatalogResource()).emit();
            // A database-level target has no schema to attach the tag to.
            if (target.schema() != null) {
                snowflakeSchema(target.schema()).containsTag(tag);
            }
        }, database);
    }

    private void catalogPolicies() throws SQLException, IOException {
        query("SELECT POLICY_DB, POLICY_SCHEMA, POLICY_NAME, POLICY_KIND, REF_SCHEMA_NAME, REF_ENTITY_NAME, REF_ENTITY_DOMAIN,"
                + " REF_COLUMN_NAME FROM SNOWFLAKE.ACCOUNT_USAGE.POLICY_REFERENCES WHERE REF_DATABASE_NAME = ?", rs -> {
            String column = rs.getString("REF_COLUMN_NAME");
            // A non-null column makes the target a column, whatever REF_ENTITY_DOMAIN says, so the
            // record is keyed by the schema and table.column.
            Target target = target(column != null ? "COLUMN" : rs.getString("REF_ENTITY_DOMAIN"), rs.getString("REF_SCHEMA_NAME"),
                    rs.getString("REF_ENTITY_NAME"), column);
            if (target == null) {
                return;
            }
            String policySchema = rs.getString("POLICY_SCHEMA");
            String policyName = rs.getString("POLICY_NAME");
            String kind = rs.getString("POLICY_KIND");

            // The schema id argument is null; SnowflakeCatalogIriMint ignores it and keys the
            // policy by POLICY_DB, schema and name.
            SnowflakePolicy policy = new SnowflakePolicyImpl(catalogModel, mint.coinPolicyResourceIri(
                    assetOf(rs.getString("POLICY_DB")), null, policySchema, policyName).getURI()).policyKind(kind);
            policy.title(policyName).addToCatalog(getCatalogResource()).emit();
            // The record key combines the policy kind, the target and the policy's qualified name,
            // so policies of different kinds on one column get separate records.
            new SnowflakePolicyRecordImpl(catalogModel, mint.coinPolicyRecordResourceIri(kind, asset, target.schema(),
                    target.name(), String.join(".", rs.getString("POLICY_DB"), policySchema, policyName)).getURI())
                    .policy(policy).appliesTo(target.resource()).addToCatalog(getCatalogResource()).emit();
            snowflakeSchema(target.schema()).containsPolicy(policy);
        }, database);
    }

    /**
     * Counts, for each table and view of the cataloged schemas, the queries of the period that
     * named it and their users.
     */
    private void catalogTableUsage() throws SQLException, IOException {
        // Both maps are keyed by [schema, table] and grow together, so every key of queries also
        // has an entry in users.
        Map<List<String>, Long> queries = new HashMap<>();
        Map<List<String>, Set<String>> users = new HashMap<>();
        // The period's start is inclusive and its end exclusive; both are bound as timestamps of
        // the configured instants.
        query("SELECT USER_NAME, DIRECT_OBJECTS_ACCESSED FROM SNOWFLAKE.ACCOUNT_USAGE.ACCESS_HISTORY"
                + " WHERE QUERY_START_TIME >= ? AND QUERY_START_TIME < ?", rs -> {
            Set<List<String>> read = new HashSet<>();
            // An accessed object is kept only if its domain, in any case, is TABLE or VIEW, its
            // name has three parts, and its database and schema match this run.
            for (JsonNode object : JSON.readTree(rs.getString("DIRECT_OBJECTS_ACCESSED"))) {
                List<String> name = nameParts(object.path("objectName").asText());
                if (TABLE_DOMAINS.contains(object.path("objectDomain").asText().toUpperCase(Locale.ROOT))
                        && name.size() == 3 && name.get(0).equals(database) && schemas.contains(name.get(1))) {
                    // read is a set, so a query that names a table twice counts once. For example,
                    // objects DB.S.T, DB.S.T and DB.S.V add one query to [S,T] and one to [S,V].
                    read.add(name.subList(1, 3));
                }
            }
            for (List<String> table : read) {
                queries.merge(table, 1L, Long::sum);
                // Keeps distinct user names per table; the user count is the size of this set.
                users.computeIfAbsent(table, t -> new HashSet<>()).add(rs.getString("USER_NAME"));
            }
        }, Timestamp.from(config.getTableUsageCollectionPeriodStart().toInstant()),
                Timestamp.from(config.getTableUsageCollectionPeriodEnd().toInstant()));
        for (Map.Entry<List<String>, Long> entry : queries.entrySet()) {
            String schema = entry.getKey().get(0);
            String table = entry.getKey().get(1);
            // Keyed only by schema and table under the kind tableUsage; the period takes no part
            // in the key.
            SnowflakeTableUsage usage = new SnowflakeTableUsageImpl(catalogModel, coin("tableUsage", schema, table).getURI())
                    .queryCount(entry.getValue())
                    .userCount((long) users.get(entry.getKey()).size())
                    .usagePeriodStart(dateTime(config.getTableUsageCollectionPeriodStart().toInstant()))
                    .usagePeriodEnd(dateTime(config.getTableUsageCollectionPeriodEnd().toInstant()));
            // Points at the IRI that coin gives for the table; no table resource is emitted here.
            usage.appliesTo(coin("table", schema, table)).addToCatalog(getCatalogResource()).emit();
        }
    }

    /**
     * The data metric functions set on the tables of the cataloged schemas, with the tables'
     * schedules, then the latest results of each.
     */
    private void catalogDataMetricFunctions() throws SQLException, IOException {
        // Both maps are keyed by REF_ID, which the results query below looks up as REFERENCE_ID.
        Map<String, SnowflakeDataMetricFunction> functions = new HashMap<>();
        Map<String, List<String>> tables = new HashMap<>();
        query("SELECT METRIC_DATABASE_NAME, METRIC_SCHEMA_NAME, METRIC_NAME, ARGUMENT_SIGNATURE, REF_SCHEMA_NAME,"
                + " REF_ENTITY_NAME, REF_ENTITY_DOMAIN, REF_ID, SCHEDULE"
                + " FROM SNOWFLAKE.ACCOUNT_USAGE.DATA_METRIC_FUNCTION_REFERENCES WHERE REF_DATABASE_NAME = ?", rs -> {
            String schema = rs.getString("REF_SCHEMA_NAME");
            String tableName = rs.getString("REF_ENTITY_NAME");
            // Only references to tables in cataloged schemas are kept. Results for any other
            // reference are skipped later, because its REF_ID is never stored.
            if (!"TABLE".equalsIgnoreCase(rs.getString("REF_ENTITY_DOMAIN")) || !schemas.contains(schema)) {
                return;
            }
            String metricName = rs.getString("METRIC_NAME");
            String signature = rs.getString("ARGUMENT_SIGNATURE");
            // A function is keyed by its own database, schema, name and argument signature, so
            // overloads with different signatures get separate IRIs.
            SnowflakeDataMetricFunction function = new SnowflakeDataMetricFunctionImpl(catalogModel, catalogIriMint.coinResourceIri(
                    "function", assetOf(rs.getString("METRIC_DATABASE_NAME")).iriKeys(rs.getString("METRIC_SCHEMA_NAME"),
                            metricName, signature)).getURI());
            function.argumentSignature(signature);
            function.title(metricName).addToCatalog(getCatalogResource()).emit();
            // The table is addressed by the IRI that coin gives, only to set its schedule and
            // function link; emit is not called on it here.
            new SnowflakeDatabaseTableImpl(catalogModel, coin("table", schema, tableName).getURI())
                    .dataMetricFunctionSchedule(rs.getString("SCHEDULE")).hasDataMetricFunction(function);
            // If a REF_ID appears on two rows, the last row's function and table are kept.
            functions.put(rs.getString("REF_ID"), function);
            tables.put(rs.getString("REF_ID"), List.of(schema, tableName));
        }, database);
        // ROW_NUMBER ranks each reference's results from newest to oldest. Keeping LATEST <= count
        // yields the newest count results per reference; for example, with 3, the three latest
        // measurements.
        query("SELECT REFERENCE_ID, MEASUREMENT_TIME, \"VALUE\" FROM (SELECT REFERENCE_ID, MEASUREMENT_TIME, \"VALUE\","
                + " ROW_NUMBER() OVER (PARTITION BY REFERENCE_ID ORDER BY MEASUREMENT_TIME DESC) AS LATEST"
                + " FROM SNOWFLAKE.LOCAL.DATA_QUALITY_MONITORING_RESULTS WHERE TABLE_DATABASE = ?) RESULTS WHERE LATEST <= ?", rs -> {
            // Results for references that were not stored above are ignored.
            List<String> table = tables.get(rs.getString("REFERENCE_ID"));
            if (table == null) {
                return;
            }
            Instant time = rs.getTimestamp("MEASUREMENT_TIME").toInstant();
            // The measurement instant is part of the key, so each kept result gets its own IRI,
            // and the same result coins the same IRI on a later run.
            SnowflakeDataMetricObservation observation = new SnowflakeDataMetricObservationImpl(catalogModel, coin(
                    "dataMetricObservation", table.get(0), table.get(1), rs.getString("REFERENCE_ID"), time.toString()).getURI())
                    .dataMetricFunction(functions.get(rs.getString("REFERENCE_ID")))
                    .observedValue(rs.getBigDecimal("VALUE"))
                    .observedAt(dateTime(time));
            observation.appliesTo(coin("table", table.get(0), table.get(1))).addToCatalog(getCatalogResource()).emit();
        }, database, config.getDataMetricFunctionObservationCount());
    }

    /**
     * An object of the database that a tag or policy is set on, with the schema and name that key
     * its records.
     */
    private record Target(String schema, String name, Resource resource) {
    }

    /**
     * The object of a reference: the database, a cataloged schema, or a table, view or column of
     * one; null for any other.
     */
    private Target target(String domain, String schema, String object, String column) {
        // A null domain becomes empty. The empty domain matches none of the cases below, so the
        // method returns null.
        domain = domain == null ? "" : domain.toUpperCase(Locale.ROOT);
        if (domain.equals("DATABASE")) {
            // A database target has a null schema and a null name.
            return new Target(null, null, coin("database"));
        } else if (domain.equals("SCHEMA")) {
            // For a schema, the object column holds the schema's name; the schema argument is not
            // read.
            return schemas.contains(object) ? new Target(object, null, coin("schema", object)) : null;
        } else if (!schemas.contains(schema)) {
            // Every domain below this point needs its schema to be cataloged.
            return null;
        } else if (domain.equals("COLUMN")) {
            // The name is written as table.column, e.g. ORDERS.ID, so the records of two columns
            // of one table differ.
            return new Target(schema, object + "." + column, coin("column", schema, object, column));
        }
        return TABLE_DOMAINS.contains(domain) ? new Target(schema, object, coin("table", schema, object)) : null;
    }

    private SnowflakeDatabaseSchema snowflakeSchema(String name) {
        // Creates one schema resource per name in each run, on first use.
        return snowflakeSchemas.computeIfAbsent(name, n -> new SnowflakeDatabaseSchemaImpl(catalogModel, coin("schema", n).getURI()));
    }

    private void query(String sql, Row row, Object... parameters) throws SQLException, IOException {
        // Parameters are bound in order from index 1. Each row is passed to the callback, and both
        // the statement and the result set close even if the callback throws.
        try (PreparedStatement statement = connection.prepareStatement(sql)) {
            for (int i = 0; i < parameters.length; i++) {
                statement.setObject(i + 1, parameters[i]);
            }
            try (ResultSet rs = statement.executeQuery()) {
                while (rs.next()) {
                    row.read(rs);
                }
            }
        }
    }

    private Resource coin(String kind, String... names) {
        // The keys are this run's database asset followed by the names; coin("database") passes no
        // names at all.
        return catalogIriMint.coinResourceIri(kind, asset.iriKeys(names));
    }

    /**
     * The asset of another database of the account, such as the one that holds a tag or policy.
     */
    private DatabaseAsset assetOf(String otherDatabase) {
        // Only the database name changes; the context, host, port, database id and environment are
        // taken from this run's asset.
        return new DatabaseAsset(asset.getContext(), asset.getHost(), asset.getPort(), otherDatabase,
                asset.getDatabaseId(), asset.getEnvironment());
    }

    /**
     * The parts of a qualified name, unquoted.
     */
    private static List<String> nameParts(String name) {
        List<String> parts = new ArrayList<>();
        Matcher matcher = NAME_PART.matcher(name);
        while (matcher.find()) {
            // Each match contributes its first group when that group is set, else its second.
            // catalogTableUsage keeps only names that yield exactly three parts.
            parts.add(matcher.group(1) != null ? matcher.group(1) : matcher.group(2));
        }
        return parts;
    }

    private static XSDDateTime dateTime(Instant instant) {
        // Uses a UTC calendar, so the same instant gives the same literal whatever the JVM's time
        // zone.
        return new XSDDateTime(GregorianCalendar.from(instant.atZone(ZoneOffset.UTC)));
    }
}
