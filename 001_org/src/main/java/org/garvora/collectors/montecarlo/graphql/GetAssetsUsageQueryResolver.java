/*
 * Contract that answers getAssetsUsage from the same six arguments the matching request carries.
 */
package org.garvora.collectors.montecarlo.graphql;

public interface GetAssetsUsageQueryResolver {
  
  AssetsUsageResults getAssetsUsage(String mcon, String parentMcon, Integer offset, Integer limit, String displayNameContains, AssetsUsageFilterOptions filterOptions) throws Exception;
  
}
