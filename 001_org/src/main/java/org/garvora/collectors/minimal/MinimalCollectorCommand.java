/*
 * Runs the minimal collector from the command line. getConfig copies the common settings that the
 * base command exposes into a plain KosCollectorConfig, with no source settings to add.
 * makeCollector hands back a new MinimalCollector each time it is called.
 */
package org.garvora.collectors.minimal;

import org.garvora.KosCollectorConfig;
import org.garvora.command.AbstractKosCollectorCommand;

import picocli.CommandLine;

@CommandLine.Command(name = "catalog-minimal",
        description = "Write a catalog holding only the catalog and the collector's description.")
public class MinimalCollectorCommand extends AbstractKosCollectorCommand<KosCollectorConfig, MinimalCollector> {

    @Override
    public KosCollectorConfig getConfig() {
        // baseCommandName records the runtime class's full name, so a subclass would record its
        // own name.
        return KosCollectorConfig.builder()
                .iriBase(getIriBase())
                .catalogName(getCatalogName())
                .context(getContext())
                .collectorMetadata(getCollectorMetadata())
                .dryRun(isDryRun())
                .baseCommandName(getClass().getName())
                .build();
    }

    @Override
    protected MinimalCollector makeCollector() {
        return new MinimalCollector();
    }

    @Override
    public String getCollectorLabel() {
        return MinimalCollector.COLLECTOR_NAME;
    }
}
