package org.garvora.collectors.montecarlo.graphql;

import java.io.Serializable;

/**
 * The number of incidents a routing rule notified of on one day.
 */
public class NotificationIncidentDailyCount implements Serializable {
    private static final long serialVersionUID = 1L;
}
