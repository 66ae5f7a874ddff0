package almero.connector.commons.referential;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;

import almero.connector.common.IdentificationProperty;
import almero.connector.common.ItemIdentifier;
import almero.connector.commons.InvalidScannerArgumentException;

/**
 * A Databricks Unity Catalog table is identified by its 3 parts: catalog, schema, table. A field
 * of the table adds one field_key property per element of its path.
 */
public class DatabricksTableIdentifier extends ItemIdentifier {

    public static final String CATALOG_KEY = "catalog";

    public static final String SCHEMA_KEY = "schema";

    public static final String TABLE_KEY = "table";

    public static final String FIELD_KEY = "field_key";

    private DatabricksTableIdentifier(List<IdentificationProperty> properties) {
        super(properties);
    }

    public static DatabricksTableIdentifier of(@NotNull String catalog, @NotNull String schema, @NotNull String table) {
        return new DatabricksTableIdentifier(List.of(
                IdentificationProperty.of(CATALOG_KEY, catalog),
                IdentificationProperty.of(SCHEMA_KEY, schema),
                IdentificationProperty.of(TABLE_KEY, table)));
    }

    /**
     * @return {@code true} if the identifier holds exactly catalog, schema and table, in that order
     */
    public static boolean validate(ItemIdentifier itemIdentifier) {
        return itemIdentifier != null && itemIdentifier.getIdentificationProperties().stream()
                .map(IdentificationProperty::getKey).collect(Collectors.toList())
                .equals(List.of(CATALOG_KEY, SCHEMA_KEY, TABLE_KEY));
    }

    /**
     * @throws InvalidScannerArgumentException if the identifier is not a table identifier
     */
    public static DatabricksTableIdentifier from(ItemIdentifier itemIdentifier) throws InvalidScannerArgumentException {
        if (!validate(itemIdentifier)) {
            throw new InvalidScannerArgumentException();
        }
        return new DatabricksTableIdentifier(itemIdentifier.getIdentificationProperties());
    }

    public String getCatalog() {
        return getUniquePropertyValue(CATALOG_KEY).orElseThrow();
    }

    public String getSchema() {
        return getUniquePropertyValue(SCHEMA_KEY).orElseThrow();
    }

    public String getTable() {
        return getUniquePropertyValue(TABLE_KEY).orElseThrow();
    }

    /**
     * Identifier of a field of this table: this table's properties, then one field_key per
     * element of the field's path (a column "id" has the path ["id"]).
     */
    public DatabricksTableIdentifier fieldAbsoluteIdentifier(@NotNull List<String> fieldPath) {
        return new DatabricksTableIdentifier(Stream.concat(
                        getIdentificationProperties().stream(),
                        fieldPath.stream().map(element -> IdentificationProperty.of(FIELD_KEY, element)))
                .collect(Collectors.toList()));
    }
}
