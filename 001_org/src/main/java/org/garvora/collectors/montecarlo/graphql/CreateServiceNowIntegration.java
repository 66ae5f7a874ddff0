package org.garvora.collectors.montecarlo.graphql;

import java.io.Serializable;

/**
 * Result of the createServicenowIntegration mutation.
 */
public class CreateServiceNowIntegration implements Serializable {
    private static final long serialVersionUID = 1L;
}
