package org.garvora.collectors.montecarlo.graphql;

import java.io.Serializable;

/**
 * Who receives the notifications of a routing rule.
 */
public class NotificationAudience implements Serializable {
    private static final long serialVersionUID = 1L;
}
