package org.garvora.events;

import lombok.Builder;
import lombok.Value;

import org.garvora.KosCollectorsTerms;

/**
 * Something that happened while collecting, for the collector's event reporter.
 */
@Value
@Builder
public class KosCollectorEvent {
    String message;
    Throwable throwable;
    Class<?> source;
    KosCollectorsTerms.CollectorExecutionMessageLevelEnum level;
}
