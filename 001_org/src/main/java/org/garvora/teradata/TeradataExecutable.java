package org.garvora.teradata;

import org.garvora.kos.DataResource;

/**
 * A Teradata object that can be run.
 */
public interface TeradataExecutable extends DataResource {
}
