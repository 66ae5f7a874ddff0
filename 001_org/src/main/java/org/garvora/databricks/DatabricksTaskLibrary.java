package org.garvora.databricks;

import org.garvora.KosStatefulResourceGenerator;

/**
 * A library installed for a task.
 */
public interface DatabricksTaskLibrary extends KosStatefulResourceGenerator {
}
