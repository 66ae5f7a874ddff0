package org.garvora;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

import org.garvora.annotations.CollectorConfigurationOptionIri;

/**
 * The settings that every KOS collector takes.
 */
@Getter @EqualsAndHashCode @ToString
@SuperBuilder(toBuilder = true)
public class KosCollectorConfig {

    public static final String CORE_COLLECTOR_OPTIONS_NS = "https://open-kos.org/schema/collectors/options/core/instances/";

    public static final String IRI_BASE_OPTION_IRI = CORE_COLLECTOR_OPTIONS_NS + "IriBaseOption";
    public static final String CATALOG_NAME_OPTION_IRI = CORE_COLLECTOR_OPTIONS_NS + "CatalogNameOption";
    public static final String CONTEXT_OPTION_IRI = CORE_COLLECTOR_OPTIONS_NS + "ContextOption";
    public static final String SUB_CONTEXT_OPTION_IRI = CORE_COLLECTOR_OPTIONS_NS + "SubContextOption";
    public static final String DRY_RUN_OPTION_IRI = CORE_COLLECTOR_OPTIONS_NS + "DryRunOption";

    /** Namespace of the IRIs minted for the catalog's resources. */
    @CollectorConfigurationOptionIri(IRI_BASE_OPTION_IRI)
    private String iriBase;
    @CollectorConfigurationOptionIri(CATALOG_NAME_OPTION_IRI)
    private String catalogName;
    /** Qualifies minted IRIs, e.g. by environment. */
    @CollectorConfigurationOptionIri(CONTEXT_OPTION_IRI)
    private String context;
    @CollectorConfigurationOptionIri(SUB_CONTEXT_OPTION_IRI)
    private String subContext;
    /** When true, the run's configuration options are written into the catalog. */
    private Boolean collectorMetadata;
    @CollectorConfigurationOptionIri(DRY_RUN_OPTION_IRI)
    private boolean dryRun;
    /** The command that made this configuration. */
    private String baseCommandName;
}
