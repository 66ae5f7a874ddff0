package org.garvora.collectors.montecarlo.graphql;

import java.io.Serializable;

/**
 * How notifications of a routing rule are gathered into digests.
 */
public class AccountNotificationDigestSettings implements Serializable {
    private static final long serialVersionUID = 1L;
}
