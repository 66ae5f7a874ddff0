package org.garvora.command;

import org.garvora.KosCollectorConfig;

/**
 * A command that runs a collector.
 */
public interface KosCollectorCommand<C extends KosCollectorConfig> {

    /**
     * The collector's name as its users know it.
     */
    String getCollectorLabel();
}
