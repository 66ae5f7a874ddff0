/*
 * Contract returning data maintenance entries for a required mcon, allowed to throw any exception.
 */
package org.garvora.collectors.montecarlo.graphql;

import java.util.List;

import javax.validation.constraints.NotNull;

public interface GetDataMaintenanceEntriesQueryResolver {

  List<DataMaintenanceEntry> getDataMaintenanceEntries(@NotNull String mcon) throws Exception;

}
