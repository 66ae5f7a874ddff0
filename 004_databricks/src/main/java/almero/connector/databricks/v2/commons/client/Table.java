package almero.connector.databricks.v2.commons.client;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Objects;
import java.util.stream.Stream;

import lombok.Builder;
import lombok.NonNull;
import lombok.Value;
import lombok.extern.jackson.Jacksonized;

import org.jetbrains.annotations.Nullable;

import almero.connector.common.ItemInventory;
import almero.connector.common.LabelIdentifier;
import almero.connector.commons.referential.DatabricksDataSourceIdentifier;
import almero.connector.commons.referential.DatabricksTableIdentifier;
import almero.connector.databricks.v2.commons.client.constraints.TableConstraint;

/**
 * Immutable; Jackson builds it through the Lombok builder. Building throws NullPointerException if
 * name, catalogName or schemaName is null, so these three are always set on an instance.
 */
@Value
@Jacksonized
@Builder
public class Table {

    @NonNull
    String name;

    @Nullable
    String comment;

    /**
     * Name of parent catalog
     */
    @JsonProperty("catalog_name")
    @NonNull
    String catalogName;

    /**
     * Name of parent schema
     */
    @JsonProperty("schema_name")
    @NonNull
    String schemaName;

    /**
     * Unique identifier of parent metastore
     */
    @JsonProperty("metastore_id")
    @Nullable
    String metastoreId;

    /**
     * MANAGED or EXTERNAL
     */
    @JsonProperty("table_type")
    @Nullable
    String tableType;

    /**
     * DELTA, CSV, JSON, AVRO, PARQUET, ORC, TEXT.<br>
     * Absent if tableType = VIEW
     */
    @JsonProperty("data_source_format")
    @Nullable
    String dataSourceFormat;

    /**
     * Columns
     */
    List<Field> columns;

    /**
     * OPTIONS (path 'my_storage') ... FROM csv.`my_storage`
     */
    @JsonProperty("storage_location")
    @Nullable
    String storageLocation;

    /**
     * Time at which the collection was created, in epoch milliseconds
     */
    @JsonProperty("created_at")
    @Nullable
    String createdAt;

    /**
     * Username of creator
     */
    @JsonProperty("created_by")
    @Nullable
    String createdBy;

    /**
     * Time at which the collection was last updated, in epoch milliseconds
     */
    @JsonProperty("updated_at")
    @Nullable
    String updatedAt;

    /**
     * Username of last modifier
     */
    @JsonProperty("updated_by")
    @Nullable
    String updatedBy;

    /**
     * Unique identifier for the table
     */
    @JsonProperty("table_id")
    @Nullable
    String tableId;

    /**
     * List of partition column names
     */
    @Nullable
    String partitionedBy;

    @JsonProperty("table_constraints")
    @Nullable
    List<TableConstraint> tableConstraints;

    /**
     * Full name of table, in form of catalog_name.schema_name.table_name
     */
    @JsonProperty("full_name")
    @Nullable
    String fullName;

    /**
     * View definition SQL (when tableType is VIEW, MATERIALIZED_VIEW, or STREAMING_TABLE)
     */
    @JsonProperty("view_definition")
    @Nullable
    String viewDefinition;

    /**
     * View dependencies (when tableType is VIEW or MATERIALIZED_VIEW)
     */
    @JsonProperty("view_dependencies")
    @Nullable
    ViewDependencies viewDependencies;

    /**
     * Username of current owner of table
     */
    @JsonProperty("owner")
    @Nullable
    String owner;

    /**
     * Identity comes only from catalog, schema and name, never from fullName or tableId; all three
     * parts are non-null.
     */
    public DatabricksTableIdentifier toIdentifier() {
        return DatabricksTableIdentifier.of(getCatalogName(), getSchemaName(), getName());
    }

    /**
     * Keyed by toIdentifier(), so two tables with equal catalog, schema and name give the same
     * inventory item.
     */
    public ItemInventory toInventoryItem(DatabricksDataSourceIdentifier dataSourceIdentifier) {
        return ItemInventory.of(
                toIdentifier(),
                LabelIdentifier.of(),
                dataSourceIdentifier

        );
    }

    /**
     * One identifier per named column, built from this table's identifier and the one-element path
     * [name]; a column "id" gives the path ["id"].
     */
    public Stream<DatabricksTableIdentifier> allFieldsIdentifier() {
        // A null column list yields an empty stream, and columns with a null name are skipped
        // rather than failing.
        return getColumns() == null
                ? Stream.empty()
                : getColumns().stream()
                .map(Field::getName)
                .filter(Objects::nonNull)
                .map(name -> toIdentifier().fieldAbsoluteIdentifier(List.of(name)));
    }
}
