package org.garvora.databricks;

import org.garvora.KosStatefulResourceGenerator;

/**
 * The schedule a job runs on.
 */
public interface DatabricksJobSchedule extends KosStatefulResourceGenerator {
}
