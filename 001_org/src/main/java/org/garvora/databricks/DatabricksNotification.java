package org.garvora.databricks;

import org.garvora.KosStatefulResourceGenerator;

/**
 * A notification sent on the events of a job or task run.
 */
public interface DatabricksNotification extends KosStatefulResourceGenerator {
}
