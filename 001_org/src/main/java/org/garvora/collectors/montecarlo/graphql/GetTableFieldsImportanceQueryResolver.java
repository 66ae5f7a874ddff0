/*
 * Contract for table field importance of a required mcon, with optional threshold and container
 * type value.
 */
package org.garvora.collectors.montecarlo.graphql;

import javax.validation.constraints.NotNull;

public interface GetTableFieldsImportanceQueryResolver {

  TableFieldsImportance getTableFieldsImportance(@NotNull String mcon, Double importanceThreshold, Integer containerTypeValue) throws Exception;

}
