package world.data.catalog.cli;

import java.util.concurrent.Callable;

import lombok.extern.slf4j.Slf4j;

import org.garvora.KosCollectorConfig;
import org.garvora.command.CatalogTarget;
import org.garvora.command.KosCollectorCommand;

import picocli.CommandLine;

import world.data.catalog.collector.CatalogCollector;
import world.data.catalog.collector.CatalogCollectorConfiguration;

/**
 * Runs a catalog collector, which writes DWEC directly: makes the collector from the options,
 * collects, and writes the catalog as Turtle into the output folder, named, like the KOS commands'
 * catalogs, {@code <catalog name>.<collector label>.ttl}. The exit code is 0 on success and 1 on
 * failure.
 */
@Slf4j
public abstract class BaseCollectCommand implements KosCollectorCommand<KosCollectorConfig>, Callable<Integer> {

    /**
     * The base and the agent; at least one of them is required.
     */
    static class CatalogOwner {
        @CommandLine.Option(names = {"-a", "--agent"},
                description = "Specify the account that owns the catalog. Without a base, the IRI base "
                        + "is made from it, and it names the catalog when no catalog name is given.")
        private String agent;

        @CommandLine.Option(names = {"-b", "--base"},
                description = "Specify the base IRI of the catalog's resources.")
        private String base;
    }

    @CommandLine.ArgGroup(exclusive = false, multiplicity = "1")
    private CatalogOwner owner;

    @CommandLine.Option(names = {"-n", "--catalog-name"},
            description = "Specify the catalog's name. Defaults to the agent, else \"default\".")
    private String catalogName;

    @CommandLine.Option(names = {"-o", "--output-location"},
            description = "Specify the folder the catalog is written to. Defaults to the current folder.")
    private String outputLocation = ".";

    protected abstract CatalogCollector createCatalogCollector();

    public String getIriBase() {
        return CatalogTarget.iriBase(null, owner.base, owner.agent);
    }

    public String getCatalogName() {
        return CatalogTarget.catalogName(catalogName, owner.agent);
    }

    protected CatalogCollectorConfiguration makeCatalogCollectorConfigurationFromOptions() {
        return CatalogCollectorConfiguration.builder()
                .iriBase(getIriBase())
                .catalogName(getCatalogName())
                .agent(owner.agent)
                .build();
    }

    @Override
    public Integer call() {
        try {
            CatalogCollector collector = createCatalogCollector();
            collector.collect();
            CatalogTarget.write(collector.getModel(), outputLocation, getCatalogName(), getCollectorLabel());
            return 0;
        } catch (Exception e) {
            log.error(getCollectorLabel() + " collection failed: " + e.getMessage());
            log.debug("Cause", e);
            return 1;
        }
    }
}
