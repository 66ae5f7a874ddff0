/*
 * Combines the database object and stored procedure interfaces into one Snowflake type, declaring
 * no members of its own.
 */
package org.garvora.snowflake;

import org.garvora.KosStatefulResourceGenerator;
import org.garvora.kos.DataResource;
import org.garvora.kos.DatabaseStoredProcedure;
import org.garvora.kos.Resource;

public interface SnowflakeStoredProcedure extends KosStatefulResourceGenerator, DatabaseObject, DatabaseStoredProcedure, DataResource, Resource {
}
