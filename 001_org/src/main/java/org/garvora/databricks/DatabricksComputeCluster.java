package org.garvora.databricks;

import org.garvora.KosStatefulResourceGenerator;

/**
 * A compute cluster that runs jobs and tasks.
 */
public interface DatabricksComputeCluster extends KosStatefulResourceGenerator {
}
