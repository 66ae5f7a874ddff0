package org.garvora.snowflake;

import org.garvora.kos.Resource;

/**
 * A Snowflake tag, a key that objects carry with a value.
 */
public interface SnowflakeTag extends Resource {
}
