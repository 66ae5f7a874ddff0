package org.garvora.databricks;

import org.garvora.KosStatefulResourceGenerator;

/**
 * Where a task's code comes from, the workspace or a Git source.
 */
public interface DatabricksTaskSource extends KosStatefulResourceGenerator {
}
