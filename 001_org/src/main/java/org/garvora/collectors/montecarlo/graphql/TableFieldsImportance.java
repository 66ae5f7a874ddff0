package org.garvora.collectors.montecarlo.graphql;

import java.io.Serializable;

/**
 * How important each field of a table is.
 */
public class TableFieldsImportance implements Serializable {
    private static final long serialVersionUID = 1L;
}
