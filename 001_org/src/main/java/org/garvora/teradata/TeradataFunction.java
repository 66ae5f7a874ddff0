package org.garvora.teradata;

import org.garvora.kos.DatabaseFunction;

/**
 * A Teradata function.
 */
public interface TeradataFunction extends TeradataExecutable, DatabaseFunction {
}
