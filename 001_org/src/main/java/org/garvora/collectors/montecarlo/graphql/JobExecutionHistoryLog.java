package org.garvora.collectors.montecarlo.graphql;

import java.io.Serializable;

/**
 * One run of a monitor's job.
 */
public class JobExecutionHistoryLog implements Serializable {
    private static final long serialVersionUID = 1L;
}
