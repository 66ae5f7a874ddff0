package org.garvora.collectors.dbt;

import java.io.File;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.stream.Collectors;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyNamingStrategies;

import lombok.extern.slf4j.Slf4j;

import org.apache.jena.datatypes.xsd.XSDDateTime;
import org.apache.jena.rdf.model.Resource;
import org.garvora.AbstractCoreKosCollector;
import org.garvora.CatalogIriMint;
import org.garvora.CollectorException;
import org.garvora.KosCollectorsTerms.CollectorExecutionMessageTypeEnum;
import org.garvora.KosTerms;
import org.garvora.collectors.dbt.model.DbtCatalog;
import org.garvora.collectors.dbt.model.DbtManifest;
import org.garvora.collectors.dbt.model.DbtRunResults;
import org.garvora.collectors.dbt.model.Output;
import org.garvora.collectors.jdbc.AbstractJdbcCollector;
import org.garvora.collectors.jdbc.ConnectionFactory;
import org.garvora.collectors.jdbc.DatabaseAsset;
import org.garvora.collectors.snowflake.SnowflakeCollector;
import org.garvora.kos.Column;
import org.garvora.kos.Database;
import org.garvora.kos.DatabaseColumnImpl;
import org.garvora.kos.DatabaseImpl;
import org.garvora.kos.DatabaseSchema;
import org.garvora.kos.DatabaseSchemaImpl;
import org.garvora.kos.DatabaseTableImpl;
import org.garvora.kos.DatabaseViewImpl;
import org.garvora.kos.Table;

/**
 * Catalogs a dbt project from its artifacts: each model, seed and snapshot as the table or view
 * that its materialization makes (an ephemeral model makes none), and each source as a table, under
 * their database and schema, with their descriptions, compiled SQL (kos:definitionSql), the
 * relations they depend on (kos:derivedFrom), when the run built them, and their columns as
 * catalog.json gives them. Resources are minted as the database collectors mint them, with the
 * warehouse that the profile target and the options name, so that both catalogs of one warehouse
 * name a table alike. When that location has a user and a password or a key, the collector
 * connects to the warehouse and reads the columns of the relations that catalog.json lacks; a
 * failed connection is reported and the catalog is written from the artifacts. Without a manifest
 * or a catalog, only the catalog itself is written.
 */
@Slf4j
public abstract class AbstractDbtCollector<C extends DbtCollectorConfig, X> extends AbstractCoreKosCollector<C> {

    /** Reads dbt's JSON artifacts, whose keys are in snake case; keys that no field names are skipped. */
    protected static final ObjectMapper OBJECT_MAPPER = new ObjectMapper()
            .setPropertyNamingStrategy(PropertyNamingStrategies.SNAKE_CASE)
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    /** The node types that dbt builds as relations. */
    private static final Set<String> RELATION_TYPES = Set.of("model", "seed", "snapshot");

    private final ConnectionFactory connectionFactory;

    // the run's state
    private C config;
    private CatalogIriMint mint;
    private Output location;
    private DatabaseMetaData metaData;
    private Map<String, Relation> relations;
    private final Map<String, DatabaseSchema> schemas = new HashMap<>();

    /**
     * A relation that the project builds or reads, as the warehouse names it.
     */
    private record Relation(DbtManifest.Node node, DbtCatalog.Table table, String database, String schema, String name) {
    }

    protected AbstractDbtCollector(ConnectionFactory connectionFactory) {
        this.connectionFactory = connectionFactory;
    }

    protected abstract DbtArtifacts<X> getArtifacts(C config);

    /**
     * The warehouse's location: the artifacts' profile target with the configuration laid over it.
     */
    protected abstract Output createOutputFromConfig(C config, DbtManifest.Metadata manifestMetadata, Output output);

    @Override
    protected void collectDetail(C config, CatalogIriMint catalogIriMint) {
        DbtArtifacts<X> artifacts = getArtifacts(config);
        DbtManifest manifest = artifacts.getManifest();
        if (manifest == null || artifacts.getCatalog() == null) {
            return;
        }
        this.config = config;
        this.mint = catalogIriMint;
        location = createOutputFromConfig(config, manifest.getMetadata(), artifacts.getSelectedOutput());
        String project = artifacts.getProjectConfig() != null ? artifacts.getProjectConfig().getName()
                : manifest.getMetadata() != null ? manifest.getMetadata().getProjectName() : null;
        log.info(logMessageHandler.handleCollectorStatusMessage("Cataloging dbt project " + project));
        try (Connection connection = connect()) {
            metaData = connection == null ? null : connection.getMetaData();
            catalogRelations(manifest, artifacts.getCatalog(), artifacts.getRunResults());
        } catch (SQLException e) {
            reportWarning(CollectorExecutionMessageTypeEnum.Other, "Unable to read the warehouse: " + e.getMessage(), e);
        }
    }

    private String type() {
        return location.getType() == null ? "" : location.getType().toLowerCase(Locale.ROOT);
    }

    private String host() {
        String account = location.getAccount();
        return location.getHost() != null || !type().equals("snowflake") || account == null ? location.getHost()
                : account.endsWith(".snowflakecomputing.com") ? account : account + ".snowflakecomputing.com";
    }

    private int port() {
        return location.getPort() != null ? location.getPort() : switch (type()) {
            case "postgres" -> 5432;
            case "snowflake" -> 443;
            case "oracle" -> 1521;
            default -> 0;
        };
    }

    /**
     * The JDBC URL of the location, as the database collectors make it; null for a type that they
     * don't connect to.
     */
    private String jdbcUrl() {
        return switch (type()) {
            case "postgres" -> "jdbc:postgresql://" + host() + ":" + port() + "/" + location.getDatabase();
            case "oracle" -> "jdbc:oracle:thin:@//" + host() + ":" + port() + "/" + location.getDatabase();
            case "snowflake" -> SnowflakeCollector.jdbcUrl(host(), location.getPort(), location.getDatabase(),
                    location.getWarehouse(), location.getRole(), location.getApplication(), location.getSchema());
            default -> null;
        };
    }

    /**
     * A connection to the location when it has a user and a password or a Snowflake key, else
     * null; a failed one is reported and gives null.
     */
    private Connection connect() {
        if (location.getUser() == null || (location.getPassword() == null && location.getPrivateKeyPath() == null)) {
            return null;
        }
        String url = jdbcUrl();
        if (url == null) {
            reportWarning(CollectorExecutionMessageTypeEnum.Configuration, "No JDBC connection to a " + location.getType()
                    + " database; the columns come from catalog.json alone", null);
            return null;
        }
        Properties properties = new Properties();
        properties.setProperty("user", location.getUser());
        try {
            if (type().equals("snowflake") && location.getPrivateKeyPath() != null) {
                properties.put("privateKey", SnowflakeCollector.readPrivateKey(new File(location.getPrivateKeyPath()),
                        location.getPrivateKeyPassphrase()));
                properties.setProperty("authenticator", "SNOWFLAKE_JWT");
            } else if (location.getPassword() != null) {
                properties.setProperty("password", location.getPassword());
            }
            log.info(logMessageHandler.handleCollectorStatusMessage("Connecting to " + url));
            return connectionFactory.getConnection(url, properties);
        } catch (SQLException | CollectorException e) {
            reportWarning(CollectorExecutionMessageTypeEnum.Other, "Unable to connect to " + url + ": " + e.getMessage()
                    + "; the catalog is written from the artifacts", e);
            return null;
        }
    }

    private void catalogRelations(DbtManifest manifest, DbtCatalog catalog, DbtRunResults runResults) {
        relations = new LinkedHashMap<>();
        for (DbtManifest.Node node : manifest.getNodes().values()) {
            if (RELATION_TYPES.contains(node.getResourceType())
                    && (node.getConfig() == null || !"ephemeral".equals(node.getConfig().getMaterialized()))) {
                relations.put(node.getUniqueId(), relation(node, catalog.getNodes().get(node.getUniqueId())));
            }
        }
        for (DbtManifest.Node source : manifest.getSources().values()) {
            relations.put(source.getUniqueId(), relation(source, catalog.getSources().get(source.getUniqueId())));
        }
        Map<String, XSDDateTime> built = new HashMap<>();
        for (DbtRunResults.Result result : runResults == null ? List.<DbtRunResults.Result>of() : runResults.getResults()) {
            result.getTiming().stream().filter(timing -> "execute".equals(timing.getName()) && timing.getCompletedAt() != null)
                    .forEach(timing -> built.put(result.getUniqueId(), new XSDDateTime(GregorianCalendar.from(
                            Instant.parse(timing.getCompletedAt()).atZone(ZoneOffset.UTC)))));
        }
        for (Relation relation : relations.values()) {
            catalogRelation(relation, built.get(relation.node().getUniqueId()), manifest.getNodes());
        }
    }

    /**
     * The relation named as catalog.json names it, else as the manifest does, in upper case where
     * dbt leaves the names unquoted and the warehouse stores them so (Snowflake, Oracle).
     */
    private Relation relation(DbtManifest.Node node, DbtCatalog.Table table) {
        if (table != null && table.getMetadata() != null) {
            DbtCatalog.TableMetadata metadata = table.getMetadata();
            return new Relation(node, table, metadata.getDatabase(), metadata.getSchema(), metadata.getName());
        }
        return new Relation(node, table, stored(node.getDatabase()), stored(node.getSchema()), stored(node.relationName()));
    }

    private String stored(String name) {
        return name != null && (type().equals("snowflake") || type().equals("oracle")) ? name.toUpperCase(Locale.ROOT) : name;
    }

    private Resource coin(String kind, String database, String... names) {
        return mint.coinResourceIri(kind, new DatabaseAsset(config.getContext(), host(), port(), database, null, null).iriKeys(names));
    }

    /**
     * The written relations that the node depends on; an upstream node that is not written (an
     * ephemeral model, which dbt inlines) is passed through to the relations that it depends on, at
     * any depth.
     */
    private void derivedFrom(Table table, DbtManifest.Node node, Map<String, DbtManifest.Node> nodes) {
        for (String upstream : node.getDependsOn() == null ? List.<String>of() : node.getDependsOn().getNodes()) {
            if (relations.containsKey(upstream)) {
                Relation from = relations.get(upstream);
                table.derivedFrom(coin("table", from.database(), from.schema(), from.name()));
            } else if (nodes.containsKey(upstream)) {
                derivedFrom(table, nodes.get(upstream), nodes);
            }
        }
    }

    private void catalogRelation(Relation relation, XSDDateTime built, Map<String, DbtManifest.Node> nodes) {
        DbtManifest.Node node = relation.node();
        String iri = coin("table", relation.database(), relation.schema(), relation.name()).getURI();
        Table table = node.getConfig() != null && "view".equals(node.getConfig().getMaterialized())
                ? new DatabaseViewImpl(catalogModel, iri) : new DatabaseTableImpl(catalogModel, iri);
        table.title(relation.name());
        table.lastModified(built);
        table.setLiteral(KosTerms.definitionSql, node.compiled());
        table.isPartOf(schema(relation.database(), relation.schema())).description(described(node.getDescription(),
                relation.table() == null || relation.table().getMetadata() == null ? null : relation.table().getMetadata().getComment()));
        derivedFrom(table, node, nodes);
        Map<String, String> descriptions = node.getColumns().values().stream()
                .filter(column -> column.getName() != null && column.getDescription() != null)
                .collect(Collectors.toMap(column -> column.getName().toLowerCase(Locale.ROOT), DbtManifest.Column::getDescription,
                        (first, second) -> first));
        if (relation.table() != null && !relation.table().getColumns().isEmpty()) {
            relation.table().getColumns().values().stream()
                    .sorted(Comparator.comparing(DbtCatalog.Column::getIndex, Comparator.nullsLast(Comparator.naturalOrder())))
                    .forEach(column -> catalogColumn(relation, table, column.getName(), column.getType(), column.getIndex(),
                            described(descriptions.get(column.getName().toLowerCase(Locale.ROOT)), column.getComment())));
        } else if (metaData != null) {
            catalogWarehouseColumns(relation, table, descriptions);
        }
        table.addToCatalog(getCatalogResource()).emit();
    }

    /**
     * The columns of a relation that catalog.json lacks, from the warehouse's metadata.
     */
    private void catalogWarehouseColumns(Relation relation, Table table, Map<String, String> descriptions) {
        try (ResultSet rs = metaData.getColumns(null, AbstractJdbcCollector.pattern(metaData, relation.schema()),
                AbstractJdbcCollector.pattern(metaData, relation.name()), "%")) {
            while (rs.next()) {
                String name = rs.getString("COLUMN_NAME");
                catalogColumn(relation, table, name, rs.getString("TYPE_NAME"), rs.getInt("ORDINAL_POSITION"),
                        described(descriptions.get(name.toLowerCase(Locale.ROOT)), rs.getString("REMARKS")));
            }
        } catch (SQLException e) {
            reportWarning(CollectorExecutionMessageTypeEnum.Other, "Unable to read the columns of " + relation.schema() + "."
                    + relation.name() + " from the warehouse: " + e.getMessage(), e);
        }
    }

    private void catalogColumn(Relation relation, Table table, String name, String type, Integer position, String description) {
        Column column = new DatabaseColumnImpl(catalogModel,
                coin("column", relation.database(), relation.schema(), relation.name(), name).getURI());
        column.title(name);
        column.isPartOf(table).dataType(type).ordinalPosition(position).description(description);
        column.addToCatalog(getCatalogResource()).emit();
    }

    /**
     * The schema, made with its database the first time it is named.
     */
    private DatabaseSchema schema(String databaseName, String schemaName) {
        return schemas.computeIfAbsent(coin("schema", databaseName, schemaName).getURI(), iri -> {
            Database database = new DatabaseImpl(catalogModel, coin("database", databaseName).getURI());
            database.title(databaseName);
            database.addToCatalog(getCatalogResource()).emit();
            DatabaseSchema schema = new DatabaseSchemaImpl(catalogModel, iri);
            schema.title(schemaName);
            schema.isPartOf(database).addToCatalog(getCatalogResource()).emit();
            return schema;
        });
    }

    /**
     * The dbt description, else the warehouse's comment; dbt writes an empty description when none
     * is given.
     */
    private static String described(String description, String comment) {
        return description != null && !description.isBlank() ? description : comment;
    }
}
