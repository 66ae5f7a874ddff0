package org.garvora.collectors.dbt;

import lombok.Builder;
import lombok.Getter;

import org.garvora.collectors.dbt.model.DbtCatalog;
import org.garvora.collectors.dbt.model.DbtManifest;
import org.garvora.collectors.dbt.model.DbtProjectConfig;
import org.garvora.collectors.dbt.model.DbtRunResults;
import org.garvora.collectors.dbt.model.Output;

/**
 * The artifacts of one dbt run, each null when it could not be had, with the profile target that
 * names the warehouse and what the collector knows of where they came from.
 */
@Getter
@Builder
public class DbtArtifacts<X> {
    private final DbtManifest manifest;
    private final DbtCatalog catalog;
    private final DbtProjectConfig projectConfig;
    private final DbtRunResults runResults;
    private final Output selectedOutput;
    private final X context;
}
