package org.garvora.databricks;

import org.garvora.KosStatefulResourceGenerator;

/**
 * A Git repository that a job takes its code from.
 */
public interface GitSource extends KosStatefulResourceGenerator {
}
