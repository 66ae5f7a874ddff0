package org.garvora.collectors.minimal;

import lombok.extern.slf4j.Slf4j;

import org.garvora.AbstractCoreKosCollector;
import org.garvora.CatalogIriMint;
import org.garvora.KosCollectorConfig;

/**
 * The smallest KOS collector: it reads no source, so its catalog holds only the catalog and the
 * collector's description.
 */
@Slf4j
public class MinimalCollector extends AbstractCoreKosCollector<KosCollectorConfig> {

    static final String COLLECTOR_NAME = "Minimal";

    @Override
    protected void collectDetail(KosCollectorConfig config, CatalogIriMint catalogIriMint) {
        log.info(logMessageHandler.handleCollectorStatusMessage("No source to read for catalog " + config.getCatalogName()));
    }

    @Override
    protected String getCollectorName() {
        return COLLECTOR_NAME;
    }
}
