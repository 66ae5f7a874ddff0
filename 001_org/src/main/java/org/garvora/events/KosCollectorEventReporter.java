package org.garvora.events;

/**
 * Receives the events of a collection.
 */
public interface KosCollectorEventReporter {
    void reportEvent(KosCollectorEvent event);
}
