/*
 * Serves Unity Catalog metadata through REST, with an optional JDBC client used for tags and field
 * lineage when the strategies enable them. inventory() walks catalogs, then schemas, then tables,
 * lazily as the stream is consumed. extractItems() turns each identifier into a table full name
 * and fetches the table. It builds the dataset from the columns, the fields nested in struct
 * columns, the keys and the properties, then one process per upstream job, grouped from the
 * table's upstream lineage. All calls share the clients, the tag properties, the strategies and
 * the data source identifier set in the constructor, and close() releases both clients.
 */
package almero.connector.databricks.v2.unitycatalog.rest;

import static almero.connector.databricks.v2.commons.DatabricksMetadata.CATALOG_NAME;
import static almero.connector.databricks.v2.commons.DatabricksMetadata.CREATED_AT;
import static almero.connector.databricks.v2.commons.DatabricksMetadata.CREATED_BY;
import static almero.connector.databricks.v2.commons.DatabricksMetadata.DATA_SOURCE_FORMAT;
import static almero.connector.databricks.v2.commons.DatabricksMetadata.JOB_ID;
import static almero.connector.databricks.v2.commons.DatabricksMetadata.JOB_NAME;
import static almero.connector.databricks.v2.commons.DatabricksMetadata.JOB_URL;
import static almero.connector.databricks.v2.commons.DatabricksMetadata.METASTORE_ID;
import static almero.connector.databricks.v2.commons.DatabricksMetadata.OWNER;
import static almero.connector.databricks.v2.commons.DatabricksMetadata.PARTITIONED_BY;
import static almero.connector.databricks.v2.commons.DatabricksMetadata.SCHEMA_NAME;
import static almero.connector.databricks.v2.commons.DatabricksMetadata.SQL_QUERY;
import static almero.connector.databricks.v2.commons.DatabricksMetadata.SQL_QUERY_DIALECT;
import static almero.connector.databricks.v2.commons.DatabricksMetadata.STORAGE_LOCATION;
import static almero.connector.databricks.v2.commons.DatabricksMetadata.TABLE_ID;
import static almero.connector.databricks.v2.commons.DatabricksMetadata.TYPE;
import static almero.connector.databricks.v2.commons.DatabricksMetadata.UPDATED_AT;
import static almero.connector.databricks.v2.commons.DatabricksMetadata.UPDATED_BY;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.Nullable;

import almero.connector.Connection;
import almero.connector.common.IdentificationProperty;
import almero.connector.common.Item;
import almero.connector.common.ItemIdentifier;
import almero.connector.common.ItemInventory;
import almero.connector.common.ItemReference;
import almero.connector.commons.itemdesignator.InvalidItemDesignatorException;
import almero.connector.commons.itemidentifier.InvalidItemIdentifierException;
import almero.connector.commons.itemidentifier.ItemIdentifierProcessor;
import almero.connector.commons.log.SimpleLogger;
import almero.connector.commons.log.TracingContext;
import almero.connector.commons.referential.DatabricksDataSourceIdentifier;
import almero.connector.commons.referential.DatabricksTableIdentifier;
import almero.connector.databricks.v2.commons.client.DatabricksType;
import almero.connector.databricks.v2.commons.client.Field;
import almero.connector.databricks.v2.commons.client.Table;
import almero.connector.databricks.v2.commons.client.constraints.ForeignKeyConstraint;
import almero.connector.databricks.v2.commons.client.constraints.PrimaryKeyConstraint;
import almero.connector.databricks.v2.commons.client.constraints.TableConstraint;
import almero.connector.databricks.v2.commons.urlparsing.UrlProvider;
import almero.connector.databricks.v2.unitycatalog.rest.client.DatabricksRestClient;
import almero.connector.databricks.v2.unitycatalog.rest.client.model.fields.FieldType;
import almero.connector.databricks.v2.unitycatalog.rest.client.model.fields.JsonField;
import almero.connector.databricks.v2.unitycatalog.rest.client.model.fields.StructFieldType;
import almero.connector.databricks.v2.unitycatalog.rest.client.model.lineage.Job;
import almero.connector.databricks.v2.unitycatalog.rest.client.model.lineage.JobInfo;
import almero.connector.databricks.v2.unitycatalog.rest.client.model.lineage.JobLineage;
import almero.connector.databricks.v2.unitycatalog.rest.client.model.lineage.UpstreamTableLineage;
import almero.connector.databricks.v2.unitycatalog.rest.jdbc.DatabricksJdbcClient;
import almero.connector.databricks.v2.unitycatalog.rest.jdbc.TagInformation;
import almero.connector.dataset.DatasetField;
import almero.connector.dataset.DatasetItem;
import almero.connector.dataset.ForeignKey;
import almero.connector.process.Operation;
import almero.connector.process.ProcessItem;
import almero.connector.property.PropertyValues;
import almero.connector.property.TagPropertyDefinition;

/**
 * A connection to a Unity Catalog workspace, opened by {@link DatabricksRestConnector}. It lists the
 * workspace's tables, and extracts a table with its columns, keys, properties and tags, followed by
 * one process per job that writes it, with the job's field lineage when that is enabled.
 */
public class DatabricksRestConnection implements Connection {

    private static final SimpleLogger log = SimpleLogger.of(DatabricksRestConnection.class);

    /**
     * Key of the identifier of a job's process.
     */
    public static final String JOB_ID_KEY = "job_id";

    /**
     * Written as the query dialect only when a table has a view definition.
     */
    private static final String SQL_DIALECT = "databricks";

    private final DatabricksRestClient restClient;
    private final String connectionName;
    private final String databricksUrl;
    @Nullable
    private final DatabricksJdbcClient jdbcClient;
    private final Set<TagPropertyDefinition> tagProperties;
    private final ConnectionStrategies strategies;
    private final DatabricksDataSourceIdentifier dataSourceIdentifier;
    /**
     * Always built, because it is also the fallback when JDBC lineage gives no answer.
     */
    private final RestFieldLineageExtractor restFieldLineage;
    /**
     * Null unless JDBC lineage is enabled; fieldLineage() then goes straight to REST.
     */
    @Nullable
    private final JdbcFieldLineageExtractor jdbcFieldLineage;

    /**
     * @param databricksUrl the workspace's scheme and host, "" when the URL was not recognised
     * @param tagProperties the tags found when connecting; only these are extracted
     */
    public DatabricksRestConnection(DatabricksRestClient restClient,
                                    String connectionName,
                                    String databricksUrl,
                                    @Nullable DatabricksJdbcClient jdbcClient,
                                    Set<TagPropertyDefinition> tagProperties,
                                    ConnectionStrategies strategies) {
        this.restClient = restClient;
        this.connectionName = connectionName;
        this.databricksUrl = databricksUrl;
        this.jdbcClient = jdbcClient;
        this.tagProperties = tagProperties;
        this.strategies = strategies;
        this.dataSourceIdentifier = DatabricksDataSourceIdentifier.of(databricksUrl.replaceFirst("^https?://", ""));
        this.restFieldLineage = new RestFieldLineageExtractor(restClient, dataSourceIdentifier);
        this.jdbcFieldLineage = strategies.isJdbcLineageEnabled()
                ? new JdbcFieldLineageExtractor(jdbcClient, dataSourceIdentifier)
                : null;
    }

    @Override
    public DatabricksDataSourceIdentifier getDataSourceIdentifier() {
        return dataSourceIdentifier;
    }

    /**
     * The tables of every schema of every catalog, the system catalog and information_schema left
     * out. The REST calls run as the stream is read.
     */
    @Override
    public Stream<ItemInventory> inventory() {
        // One tracing context is shared by every REST call made while this inventory stream is
        // read.
        final TracingContext ctx = TracingContext.newConnector(connectionName);
        // Because of the nested flatMap, a schema's table list is fetched only when the stream
        // reaches that schema.
        return restClient.getCatalogs(ctx).stream()
                .flatMap(catalog -> restClient.getSchemas(ctx, catalog.getName()).stream()
                        .flatMap(schema -> restClient.getTableList(ctx, catalog.getName(), schema.getName()).stream()))
                .map(table -> table.toInventoryItem(dataSourceIdentifier));
    }

    /**
     * Each table identifier gives the table's dataset, then the processes of the jobs that write
     * it. A malformed identifier, a table not found or a failure gives no item, and is logged.
     */
    @Override
    public Stream<Item> extractItems(Stream<ItemIdentifier> itemIdentifiers) {
        // The parser rejects malformed identifiers, extractTable builds the items, and
        // defaultResult supplies an empty list for a failed identifier, so the flatMap drops it.
        return ItemIdentifierProcessor.builder("unity_catalog_extract_item")
                .parser(DatabricksRestConnection::tableFullName)
                .processor(this::extractTable)
                .defaultResult(List::of)
                .build()
                .process(connectionName, itemIdentifiers)
                .flatMap(List::stream);
    }

    /**
     * Rethrows a designator error as an identifier error, the kind the identifier processor treats
     * as a malformed identifier.
     */
    private static String tableFullName(ItemIdentifier itemIdentifier) throws InvalidItemIdentifierException {
        try {
            return TableFullName.of(itemIdentifier);
        } catch (InvalidItemDesignatorException e) {
            throw new InvalidItemIdentifierException(e.getMessage());
        }
    }

    private List<Item> extractTable(TracingContext ctx, String tableFullName) {
        final Table table = restClient.getTableInformation(ctx, tableFullName);
        if (table == null) {
            log.entry("unity_catalog_table_not_found").context(ctx).with("table", tableFullName).warn();
            return List.of();
        }
        final List<Item> items = new ArrayList<>();
        // The dataset always comes first, followed by the job processes that write the table.
        items.add(toDataset(ctx, table));
        items.addAll(toJobProcesses(ctx, table));
        return items;
    }

    private DatasetItem toDataset(TracingContext ctx, Table table) {
        final DatabricksTableIdentifier tableId = table.toIdentifier();
        // Requiring both the strategy and a non-null client keeps the JDBC client from being used
        // when none was configured.
        final boolean tags = strategies.isJdbcTagEnabled() && jdbcClient != null;
        // Tags are keyed by top-level column name only; nested fields always get empty properties.
        final Map<String, List<TagInformation>> columnTags = tags
                ? jdbcClient.getColumnTags(ctx, table.getCatalogName(), table.getSchemaName(), table.getName())
                : Map.of();

        final List<DatasetField> fields = new ArrayList<>();
        // Null columns are treated as no columns.
        for (Field column : table.getColumns() == null ? List.<Field>of() : table.getColumns()) {
            final List<String> path = List.of(column.getName());
            // The native type comes from type_json when it can be read, and from type_name
            // otherwise.
            final FieldType type = readType(ctx, column);
            fields.add(DatasetField.builder()
                    .itemIdentifier(tableId.fieldAbsoluteIdentifier(path))
                    .name(column.getName())
                    .nativeType(type != null ? type.getNativeType() : column.getTypeName())
                    .dataType(DatabricksType.dataType(column.getTypeName()))
                    .nullable(column.isNullable())
                    .description(column.getComment())
                    .properties(withTags(new PropertyValues(), columnTags.getOrDefault(column.getName(), List.of())))
                    .build());
            // Nested fields are added right after their column, depth first.
            addNestedFields(fields, tableId, path, type);
        }

        final List<ItemIdentifier> primaryKey = new ArrayList<>();
        final List<ForeignKey> foreignKeys = new ArrayList<>();
        // Null constraints give no keys; several primary key constraints would have their columns
        // joined into one list.
        for (TableConstraint constraint : table.getTableConstraints() == null ? List.<TableConstraint>of() : table.getTableConstraints()) {
            final PrimaryKeyConstraint pk = constraint.getPrimaryKeyConstraint();
            if (pk != null) {
                primaryKey.addAll(fieldIdentifiers(tableId, pk.getChildColumns()));
            }
            final ForeignKeyConstraint fk = constraint.getForeignKeyConstraint();
            if (fk != null) {
                // parent_table is the referenced table's full name, catalog.schema.table
                final String[] parent = fk.getParentTable().split("\\.", 3);
                final DatabricksTableIdentifier parentId = DatabricksTableIdentifier.of(parent[0], parent[1], parent[2]);
                // The child columns belong to this table. The parent columns become references
                // under this connection's data source identifier.
                foreignKeys.add(new ForeignKey(fk.getName(),
                        List.copyOf(fieldIdentifiers(tableId, fk.getChildColumns())),
                        fieldIdentifiers(parentId, fk.getParentColumns()).stream()
                                .map(dataSourceIdentifier::toItemReference)
                                .collect(Collectors.toList())));
            }
        }

        // The dialect is set only when there is a view definition, so plain tables carry no
        // dialect.
        final PropertyValues properties = new PropertyValues()
                .with(CATALOG_NAME, table.getCatalogName())
                .with(SCHEMA_NAME, table.getSchemaName())
                .with(METASTORE_ID, table.getMetastoreId())
                .with(TABLE_ID, table.getTableId())
                .with(TYPE, table.getTableType())
                .with(DATA_SOURCE_FORMAT, table.getDataSourceFormat())
                .with(STORAGE_LOCATION, table.getStorageLocation())
                .with(CREATED_AT, instant(table.getCreatedAt()))
                .with(CREATED_BY, table.getCreatedBy())
                .with(UPDATED_AT, instant(table.getUpdatedAt()))
                .with(UPDATED_BY, table.getUpdatedBy())
                .with(OWNER, table.getOwner())
                .with(PARTITIONED_BY, table.getPartitionedBy())
                .with(SQL_QUERY, table.getViewDefinition())
                .with(SQL_QUERY_DIALECT, table.getViewDefinition() != null ? SQL_DIALECT : null);
        // Table tags are added after the fixed properties, to the same PropertyValues.
        if (tags) {
            withTags(properties, jdbcClient.getTableTags(ctx, table.getCatalogName(), table.getSchemaName(), table.getName()));
        }

        return DatasetItem.builder()
                .itemIdentifier(tableId)
                .description(table.getComment())
                .fields(fields)
                .primaryKey(primaryKey)
                .foreignKeys(foreignKeys)
                .properties(properties)
                .build();
    }

    /**
     * Reads a column's type_json; null when it has none or it cannot be read.
     */
    private static @Nullable FieldType readType(TracingContext ctx, Field column) {
        // A column without type_json gives null, and the caller then falls back to type_name.
        if (column.getTypeJson() == null) {
            return null;
        }
        try {
            // type_json is read as a whole field, and only its type is kept.
            return new ObjectMapper().readValue(column.getTypeJson(), JsonField.class).getType();
        } catch (JsonProcessingException e) {
            // A failed read is logged and the column keeps its type_name; no nested fields are
            // added for it.
            log.entry("unity_catalog_read_type_json_failed").context(ctx).with("column", column.getName()).warn(e);
            return null;
        }
    }

    /**
     * Adds the fields of a struct after its parent, each followed by its own nested fields.
     */
    private static void addNestedFields(List<DatasetField> fields, DatabricksTableIdentifier tableId,
                                        List<String> parentPath, @Nullable FieldType type) {
        // Any type other than StructFieldType, null included, adds nothing and ends the recursion.
        if (!(type instanceof StructFieldType)) {
            return;
        }
        for (JsonField nested : ((StructFieldType) type).getFields()) {
            // Extends the parent's path; for example, field city inside column address gives
            // [address, city].
            final List<String> path = Stream.concat(parentPath.stream(), Stream.of(nested.getName())).collect(Collectors.toList());
            fields.add(DatasetField.builder()
                    .itemIdentifier(tableId.fieldAbsoluteIdentifier(path))
                    .name(nested.getName())
                    .nativeType(nested.getType().getNativeType())
                    .dataType(DatabricksType.dataType(nested.getType().getType()))
                    .nullable(nested.isNullable())
                    .description(nested.getComment())
                    .properties(new PropertyValues())
                    .build());
            // The recursion goes as deep as the structs are nested.
            addNestedFields(fields, tableId, path, nested.getType());
        }
    }

    private static List<DatabricksTableIdentifier> fieldIdentifiers(DatabricksTableIdentifier tableId, List<String> columns) {
        // Each column becomes a one-element path, so key columns are always resolved at the top
        // level.
        return columns.stream()
                .map(column -> tableId.fieldAbsoluteIdentifier(List.of(column)))
                .collect(Collectors.toList());
    }

    private static @Nullable Instant instant(@Nullable String epochMillis) {
        // The text is epoch milliseconds: "1000" gives one second after the epoch. Text that is
        // not a number throws NumberFormatException.
        return epochMillis == null ? null : Instant.ofEpochMilli(Long.parseLong(epochMillis));
    }

    /**
     * Sets the tags that are among the connection's tag properties.
     */
    private PropertyValues withTags(PropertyValues values, List<TagInformation> tags) {
        for (TagInformation tag : tags) {
            // The definition is built from the tag's name alone, so matching relies on
            // TagPropertyDefinition's equals.
            final TagPropertyDefinition definition = new TagPropertyDefinition(tag.getTagName());
            if (tagProperties.contains(definition)) {
                values.with(definition, tag.getTagValue());
            }
        }
        return values;
    }

    /**
     * One process per job that wrote the table, with the upstream tables it read as sources.
     */
    private List<ProcessItem> toJobProcesses(TracingContext ctx, Table table) {
        // A missing lineage answer, or one with no items, gives no processes.
        final UpstreamTableLineage lineage = restClient.getTableUpstreamLineage(ctx, TableFullName.of(table));
        if (lineage == null || lineage.getItems() == null) {
            return List.of();
        }
        // Each item with both a table and jobs becomes (job, table) pairs, grouped by job in
        // first-seen order. For example, T1 written by J1 and J2 plus T2 written by J1 give
        // J1:[T1,T2] and J2:[T1].
        final Map<JobInfo, List<Table>> sourcesByJob = lineage.getItems().stream()
                .filter(stream -> stream.getTableInfo() != null && stream.getJobInfos() != null)
                .flatMap(stream -> stream.getJobInfos().stream().map(jobInfo -> new JobLineage(jobInfo, stream.getTableInfo())))
                .collect(Collectors.groupingBy(JobLineage::getJobInfo, LinkedHashMap::new,
                        Collectors.mapping(JobLineage::getTableInfo, Collectors.toList())));
        return sourcesByJob.entrySet().stream()
                .map(entry -> toJobProcess(ctx, entry.getKey().getJobId(), entry.getValue(), table))
                .collect(Collectors.toList());
    }

    private ProcessItem toJobProcess(TracingContext ctx, String jobId, List<Table> sources, Table target) {
        // The job may be null, in which case JOB_NAME is set to null.
        final Job job = restClient.getJobInformation(ctx, jobId);
        return ProcessItem.builder()
                .itemIdentifier(ItemIdentifier.of(IdentificationProperty.of(JOB_ID_KEY, jobId)))
                .sources(sources.stream().map(this::reference).collect(Collectors.toList()))
                .targets(List.of(reference(target)))
                .operations(fieldLineage(ctx, sources, target))
                .properties(new PropertyValues()
                        .with(JOB_ID, jobId)
                        .with(JOB_NAME, job != null && job.getSettings() != null ? job.getSettings().getName() : null)
                        .with(JOB_URL, UrlProvider.constructJobUrl(databricksUrl, jobId)))
                .build();
    }

    private ItemReference reference(Table table) {
        return dataSourceIdentifier.toItemReference(table.toIdentifier());
    }

    /**
     * Field lineage when it is enabled: by JDBC when that strategy is chosen, by REST otherwise or
     * when JDBC cannot tell.
     */
    private List<Operation> fieldLineage(TracingContext ctx, List<Table> sources, Table target) {
        if (!strategies.fieldLineageEnabled) {
            return List.of();
        }
        // A null from JDBC means it could not tell, and REST is tried; an empty list from JDBC is
        // kept as the answer.
        final List<Operation> operations = jdbcFieldLineage != null ? jdbcFieldLineage.extract(ctx, sources, target) : null;
        return Objects.requireNonNullElseGet(operations, () -> restFieldLineage.extract(ctx, sources, target));
    }

    /**
     * Closes the REST client, then the JDBC client.
     */
    @Override
    public void close() {
        try {
            // The IOException is only logged, so the JDBC client is still closed.
            restClient.close();
        } catch (IOException e) {
            log.entry("unity_catalog_close_failed").warn(e);
        }
        if (jdbcClient != null) {
            jdbcClient.close();
        }
    }
}
