/*
 * Stand-in for the host scanner that loads connector plug-ins, which can't be had here. It does the
 * host's part and no more: it loads a plug-in jar through pf4j, finds the connector by its id,
 * builds a ConnectionConfiguration from a properties file, opens a connection, lists the
 * inventory, extracts the listed items, prints them with their lineage, and closes.
 */
package stubs.host;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Collectors;

import org.pf4j.DefaultPluginManager;
import org.pf4j.PluginManager;

import almero.connector.Connection;
import almero.connector.ConnectionConfiguration;
import almero.connector.Connector;
import almero.connector.common.IdentificationProperty;
import almero.connector.common.Item;
import almero.connector.common.ItemIdentifier;
import almero.connector.common.ItemInventory;
import almero.connector.common.ItemReference;
import almero.connector.dataset.DatasetField;
import almero.connector.dataset.DatasetItem;
import almero.connector.dataset.ForeignKey;
import almero.connector.exception.InvalidConfigurationException;
import almero.connector.process.Operation;
import almero.connector.process.ProcessItem;

public class ConnectorHost {

    /**
     * The host's own settings in the properties file: the connector to use and the connection's
     * name. Every other setting goes to the connector.
     */
    private static final String CONNECTOR_ID = "connector.id";

    private static final String CONNECTION_NAME = "connection.name";

    /**
     * Arguments: the plug-in jar, the connection's properties file, then settings as key=value that
     * replace the file's; an empty value removes a setting.
     */
    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.err.println("usage: ConnectorHost <plug-in jar> <connection.properties> [key=value ...]");
            System.exit(2);
        }
        Properties properties = new Properties();
        try (Reader reader = Files.newBufferedReader(Path.of(args[1]))) {
            properties.load(reader);
        }
        Map<String, String> settings = new HashMap<>();
        properties.stringPropertyNames().forEach(key -> settings.put(key, properties.getProperty(key)));
        for (int i = 2; i < args.length; i++) {
            String[] keyAndValue = args[i].split("=", 2);
            settings.put(keyAndValue[0], keyAndValue.length > 1 ? keyAndValue[1] : "");
        }
        settings.values().removeIf(String::isEmpty);
        String connectorId = settings.remove(CONNECTOR_ID);
        ConnectionConfiguration configuration = new ConnectionConfiguration(settings.remove(CONNECTION_NAME), settings);

        PluginManager plugins = new DefaultPluginManager();
        String pluginId = plugins.loadPlugin(Path.of(args[0]).toAbsolutePath());
        plugins.startPlugins();
        try {
            Connector connector = plugins.getExtensions(Connector.class, pluginId).stream()
                    .filter(candidate -> candidate.getConnectorId().equals(connectorId))
                    .findFirst()
                    .orElseThrow(() -> new IllegalArgumentException("No connector " + connectorId + " in plug-in " + pluginId));
            System.out.println("Connector " + connectorId + " of plug-in " + pluginId);
            try (Connection connection = connector.newConnection(configuration)) {
                System.out.println("Data source " + connection.getDataSourceIdentifier());
                List<ItemInventory> inventory = connection.inventory().collect(Collectors.toList());
                System.out.println("Inventory:");
                inventory.forEach(item -> System.out.println("  " + name(item.getItemIdentifier())));
                connection.extractItems(inventory.stream().map(ItemInventory::getItemIdentifier)).forEach(ConnectorHost::print);
            }
        } catch (InvalidConfigurationException e) {
            System.err.println("Configuration refused: " + e.getMessage());
            System.exit(1);
        } catch (RuntimeException e) {
            System.err.println("Connection failed: " + e.getMessage());
            System.exit(1);
        } finally {
            plugins.stopPlugins();
        }
    }

    private static void print(Item item) {
        if (item instanceof DatasetItem dataset) {
            System.out.println("Dataset " + name(dataset.getItemIdentifier()) + describe(dataset.getDescription()));
            System.out.println("  properties " + dataset.getProperties());
            for (DatasetField field : dataset.getFields()) {
                System.out.println("  field " + name(field.getItemIdentifier()) + " " + field.getNativeType()
                        + " (" + field.getDataType() + (field.isNullable() ? "" : ", not null") + ")"
                        + describe(field.getDescription()) + " " + field.getProperties());
            }
            System.out.println("  primary key " + names(dataset.getPrimaryKey()));
            for (ForeignKey foreignKey : dataset.getForeignKeys()) {
                System.out.println("  foreign key " + foreignKey.getName() + " " + names(foreignKey.getFields())
                        + " -> " + references(foreignKey.getReferencedFields()));
            }
        } else if (item instanceof ProcessItem process) {
            System.out.println("Process " + name(process.getItemIdentifier()));
            System.out.println("  properties " + process.getProperties());
            System.out.println("  sources " + references(process.getSources()) + " -> targets " + references(process.getTargets()));
            for (Operation operation : process.getOperations()) {
                System.out.println("  operation " + references(operation.getSources()) + " -> " + references(operation.getTargets()));
            }
        } else {
            System.out.println("Item " + name(item.getItemIdentifier()) + " " + item.getProperties());
        }
    }

    /**
     * An identifier's values, joined by dots: catalog.schema.table.column for a column.
     */
    private static String name(ItemIdentifier identifier) {
        return identifier.getIdentificationProperties().stream().map(IdentificationProperty::getValue).collect(Collectors.joining("."));
    }

    private static String names(List<? extends ItemIdentifier> identifiers) {
        return identifiers.stream().map(ConnectorHost::name).collect(Collectors.joining(", ", "[", "]"));
    }

    private static String references(List<ItemReference> references) {
        return names(references.stream().map(ItemReference::getItemIdentifier).collect(Collectors.toList()));
    }

    private static String describe(String description) {
        return description == null ? "" : ": " + description;
    }
}
