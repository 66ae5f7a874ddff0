/*
 * Formats the dotted catalog.schema.table name that the REST endpoints use as a table key, from a
 * generic item identifier, a Table or a parsed Databricks identifier; catalog main, schema sales
 * and table orders give main.sales.orders. Every public overload ends in the private formatter.
 * The ItemIdentifier overload reports a failed validation and a parse failure as the same
 * InvalidItemDesignatorException.
 */
package almero.connector.databricks.v2.unitycatalog.rest;

import org.jetbrains.annotations.NotNull;

import almero.connector.common.ItemIdentifier;
import almero.connector.commons.InvalidScannerArgumentException;
import almero.connector.commons.itemdesignator.InvalidItemDesignatorException;
import almero.connector.commons.referential.DatabricksTableIdentifier;
import almero.connector.databricks.v2.commons.client.Table;

public class TableFullName {

    public static String of(ItemIdentifier item) throws InvalidItemDesignatorException {
        if (!DatabricksTableIdentifier.validate(item)) {
            throw new InvalidItemDesignatorException("databricks_item_identifier_malformed");
        }
        try {
            return of(DatabricksTableIdentifier.from(item));
        } catch (InvalidScannerArgumentException e) {
            throw new InvalidItemDesignatorException("databricks_item_identifier_malformed");
        }
    }

    public static String of(Table table) {
        return of(table.getCatalogName(), table.getSchemaName(), table.getName());
    }

    @NotNull
    public static String of(DatabricksTableIdentifier f) {
        return of(f.getCatalog(), f.getSchema(), f.getTable());
    }

    /**
     * String.format writes a null part as the text null instead of failing, so a missing part
     * yields a malformed name rather than an exception.
     */
    private static String of(String catalog, String schema, String name) {
        return String.format("%s.%s.%s", catalog, schema, name);
    }

}
