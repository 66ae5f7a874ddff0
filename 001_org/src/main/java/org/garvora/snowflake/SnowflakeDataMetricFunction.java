/*
 * Gets the argument signature and language setters from SnowflakeFunction, plus the database
 * function and object interfaces, and declares nothing itself.
 */
package org.garvora.snowflake;

import org.garvora.KosStatefulResourceGenerator;
import org.garvora.kos.DataResource;
import org.garvora.kos.DatabaseFunction;
import org.garvora.kos.Resource;

public interface SnowflakeDataMetricFunction extends KosStatefulResourceGenerator, SnowflakeFunction, DatabaseFunction, DataResource, DatabaseObject, Resource {
}
