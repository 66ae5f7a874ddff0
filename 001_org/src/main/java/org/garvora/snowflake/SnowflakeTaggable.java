package org.garvora.snowflake;

import org.garvora.kos.Resource;

/**
 * A Snowflake object that tags can be set on.
 */
public interface SnowflakeTaggable extends Resource {
}
