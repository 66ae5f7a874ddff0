/*
 * Holds the collector's single setting, a Reltio configuration file string, bound to the option
 * IRI in the constant; Lombok generates accessors and a builder.
 */
package world.data.catalog.collector.reltio;

import lombok.Builder;
import lombok.Data;

import org.garvora.annotations.CollectorConfigurationOptionIri;
import org.garvora.annotations.CollectorConfigurationPropertySource;

@Data
@Builder
@CollectorConfigurationPropertySource
public class ReltioCatalogCollectorConfiguration {
    /**
     * The field annotation below reads this constant, so changing it changes the option
     * identifier.
     */
    public final static String RELTIO_COLLECTOR_CONFIGURATION_OPTION_IRI = "https://world.data/collectors/options/reltio/instances/ReltioConfigurationOption";

    @CollectorConfigurationOptionIri(RELTIO_COLLECTOR_CONFIGURATION_OPTION_IRI)
    private String reltioConfigurationFile;
}
