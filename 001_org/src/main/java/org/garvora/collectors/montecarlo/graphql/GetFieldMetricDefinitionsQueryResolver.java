/*
 * Contract for field metric definitions of an mcon, optionally narrowed by query types and main
 * field type.
 */
package org.garvora.collectors.montecarlo.graphql;

import java.util.List;

import javax.validation.constraints.NotNull;

public interface GetFieldMetricDefinitionsQueryResolver {
  
  List<FieldMetricDefinition> getFieldMetricDefinitions(@NotNull String mcon, List<String> fieldQueryTypes, MainFieldType field_type) throws Exception;

}
