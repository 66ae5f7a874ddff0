package org.garvora.collectors.montecarlo.graphql;

import java.io.Serializable;

/**
 * A maintenance window of a table, during which no incidents are raised.
 */
public class DataMaintenanceEntry implements Serializable {
    private static final long serialVersionUID = 1L;
}
