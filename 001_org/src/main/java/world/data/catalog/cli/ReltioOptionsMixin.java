/*
 * Holds the required --configuration path and turns it into a collector configuration through its
 * builder. Lombok @Data generates the accessors, and picocli fails parsing when the option is
 * missing.
 */
package world.data.catalog.cli;

import lombok.Data;

import picocli.CommandLine;

import world.data.catalog.collector.reltio.ReltioCatalogCollectorConfiguration;

@Data
public class ReltioOptionsMixin {
    @CommandLine.Option(names = "--configuration",
            required = true,
            description = "Specify the path to Reltio export json data file.")
    private String reltioConfiguration;

    public ReltioCatalogCollectorConfiguration toConfig() {
        return ReltioCatalogCollectorConfiguration.builder()
                .reltioConfigurationFile(reltioConfiguration)
                .build();
    }
}
