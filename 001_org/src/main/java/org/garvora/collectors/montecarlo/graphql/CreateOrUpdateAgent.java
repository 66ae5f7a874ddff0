package org.garvora.collectors.montecarlo.graphql;

import java.io.Serializable;

/**
 * Result of the createOrUpdateAgent mutation.
 */
public class CreateOrUpdateAgent implements Serializable {
    private static final long serialVersionUID = 1L;
}
