package org.garvora.collectors.montecarlo.graphql;

import java.io.Serializable;

/**
 * The unit of a field metric's values.
 */
public class MetricUnit implements Serializable {
    private static final long serialVersionUID = 1L;
}
