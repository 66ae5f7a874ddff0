/*
 * Builds the filter used to select catalog, schema and table items, and the probe items that are
 * tested against it. compile turns the configured filter text into a Filter that understands the
 * three keys declared here. The filterX helpers describe one item at catalog, schema or table
 * depth with those same keys, so that the filter can check it.
 */
package almero.connector.databricks.v1.commons;

import java.util.Optional;

import almero.connector.ConnectorConfigurationException;
import almero.connector.commons.log.SimpleLogger;
import almero.connector.commons.log.TracingContext;
import almero.connector.databricks.v1.commons.client.ItemRef;
import almero.connector.databricks.v1.commons.client.Table;
import almero.connector.filter.Filter;
import almero.connector.filter.FilterConfiguration;
import almero.connector.filter.FilterItem;
import almero.connector.filter.FilterKey;
import almero.connector.filter.FilterKeyValue;
import almero.connector.filter.FilterParser;
import almero.connector.filter.FilterValue;
import almero.connector.jdk.PropertyValueMap;

public class DatabricksFilter {

	private static final SimpleLogger log = SimpleLogger.of(DatabricksFilter.class);

	public static final FilterKey catalogKey = FilterKey.of("catalog");
	public static final FilterKey schemaKey = FilterKey.of("schema");
	public static final FilterKey tableKey = FilterKey.of("table");

	/**
	 * When no filter text is configured, or it is an empty string, the result is Filter.always(),
	 * so nothing is excluded. A parse failure from FilterParser surfaces as
	 * IllegalArgumentException. It is logged with the raw filter value and rethrown as a
	 * ConnectorConfigurationException tied to the filter property, so the error points at that
	 * setting.
	 */
	public static Filter compile(TracingContext ctx, PropertyValueMap configuration) {
		Optional<String> filterString = configuration.get(FilterConfiguration.filterConf());

		if (filterString.isEmpty() || filterString.get().isEmpty()) {
			return Filter.always();
		}

		try {
			return FilterParser.of(catalogKey, schemaKey, tableKey).compile(filterString.get());
		} catch (IllegalArgumentException e) {
			throw log.entry("databricks_filter_parse_failed")
					.context(ctx)
					.with("filter",  filterString)
					.exception(e,
							(msg, cause) -> new ConnectorConfigurationException(FilterConfiguration.filterConf(), msg, cause));
		}
	}

	/**
	 * Sets only the catalog key, describing a catalog before its schemas or tables are known.
	 */
	public static FilterItem filterCatalog(String catalog) {
		return FilterItem.of(FilterKeyValue.of(catalogKey, FilterValue.text(catalog)));
	}

	public static FilterItem filterSchema(String catalog, String schema) {
		return FilterItem.of(
				FilterKeyValue.of(catalogKey, FilterValue.text(catalog)),
				FilterKeyValue.of(schemaKey, FilterValue.text(schema))
		);
	}

	/**
	 * Fills all three keys from an ItemRef's parts.
	 */
	public static FilterItem filterItemRef(ItemRef table) {
		return FilterItem.of(
				FilterKeyValue.of(catalogKey, FilterValue.text(table.getCatalog())),
				FilterKeyValue.of(schemaKey, FilterValue.text(table.getSchema())),
				FilterKeyValue.of(tableKey, FilterValue.text(table.getName()))
		);
	}

	/**
	 * Gives the same three-key shape as filterItemRef, but reads the parts from a Table through
	 * its catalog and schema name getters.
	 */
	public static FilterItem filterTable(Table table) {
		return FilterItem.of(
				FilterKeyValue.of(catalogKey, FilterValue.text(table.getCatalogName())),
				FilterKeyValue.of(schemaKey, FilterValue.text(table.getSchemaName())),
				FilterKeyValue.of(tableKey, FilterValue.text(table.getName()))
		);
	}

}
