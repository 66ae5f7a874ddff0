package org.garvora.snowflake;

import org.garvora.kos.DataResource;

/**
 * An object of a Snowflake database.
 */
public interface DatabaseObject extends DataResource {
}
