/*
 * Declares shared, immutable property definitions, each built from a display label, for the
 * catalog, schema, table, storage, authorship, timing, partitioning and workflow attributes of an
 * item. SQL_QUERY and SQL_QUERY_DIALECT are not new objects: they point at the instances in
 * CommonPropertyDefinitions, so any identity comparison against either class sees the same
 * definition.
 */
package almero.connector.databricks.v2.commons;

import almero.connector.property.CommonPropertyDefinitions;
import almero.connector.property.InstantPropertyDefinition;
import almero.connector.property.LongTextPropertyDefinition;
import almero.connector.property.StringPropertyDefinition;
import almero.connector.property.TagPropertyDefinition;
import almero.connector.property.UrlPropertyDefinition;

public final class DatabricksMetadata {
    public static final StringPropertyDefinition CATALOG_NAME = new StringPropertyDefinition("Catalog Name");
    public static final StringPropertyDefinition SCHEMA_NAME = new StringPropertyDefinition("Schema Name");
    public static final StringPropertyDefinition METASTORE_ID = new StringPropertyDefinition("Metastore ID");
    public static final StringPropertyDefinition TABLE_ID = new StringPropertyDefinition("Table ID");
    public static final StringPropertyDefinition TYPE = new StringPropertyDefinition("Type");
    public static final StringPropertyDefinition DATA_SOURCE_FORMAT = new StringPropertyDefinition("Data Source Format");
    public static final StringPropertyDefinition STORAGE_LOCATION = new StringPropertyDefinition("Storage Location");
    /**
     * Creation and update times use instant-typed definitions, while the matching "By" attributes
     * stay plain strings.
     */
    public static final InstantPropertyDefinition CREATED_AT = new InstantPropertyDefinition("Created At");
    public static final StringPropertyDefinition CREATED_BY = new StringPropertyDefinition("Created By");
    public static final InstantPropertyDefinition UPDATED_AT = new InstantPropertyDefinition("Updated At");
    public static final StringPropertyDefinition UPDATED_BY = new StringPropertyDefinition("Updated By");
    public static final StringPropertyDefinition OWNER = new StringPropertyDefinition("Owner");

    public static final StringPropertyDefinition PARTITIONED_BY = new StringPropertyDefinition("Partitioned By");

    /**
     * The JOB constants carry "Workflow" labels, so the label shown differs from the constant
     * name.
     */
    public static final StringPropertyDefinition JOB_ID = new StringPropertyDefinition("Workflow ID");

    public static final StringPropertyDefinition JOB_NAME = new StringPropertyDefinition("Workflow Name");

    /**
     * The link is typed as a URL definition rather than a string so it can be treated as a link.
     */
    public static final UrlPropertyDefinition JOB_URL = new UrlPropertyDefinition("Workflow URL");
    /**
     * Assigned by reference, so this field and CommonPropertyDefinitions.SQL_QUERY are the same
     * object.
     */
    public static final LongTextPropertyDefinition SQL_QUERY = CommonPropertyDefinitions.SQL_QUERY;
    public static final TagPropertyDefinition SQL_QUERY_DIALECT = CommonPropertyDefinitions.SQL_QUERY_DIALECT;
}
