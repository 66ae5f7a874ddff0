/*
 * Picocli subcommand that builds its collector from the shared configuration made by
 * BaseCollectCommand plus the config made by ReltioOptionsMixin, whose options the mixin adds to
 * this command.
 */
package world.data.catalog.cli;

import picocli.CommandLine;

import world.data.catalog.collector.CatalogCollector;
import world.data.catalog.collector.reltio.ReltioCatalogCollector;

@CommandLine.Command(name = "catalog-reltio",
        description = "Catalog a Reltio MDM Configuration.")
public class CollectReltioCommand extends BaseCollectCommand {

    @CommandLine.Mixin
    private ReltioOptionsMixin options;

    @Override
    protected CatalogCollector createCatalogCollector() {
        return new ReltioCatalogCollector(makeCatalogCollectorConfigurationFromOptions(), options.toConfig());
    }

    @Override
    public String getCollectorLabel() {
        return "reltio";
    }
}
