package org.garvora.collectors.montecarlo.graphql;

import java.io.Serializable;

/**
 * Result of the createOrUpdateVolumeRule mutation.
 */
public class CreateOrUpdateVolumeRule implements Serializable {
    private static final long serialVersionUID = 1L;
}
