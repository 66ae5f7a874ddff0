package org.garvora.snowflake;

import org.garvora.kos.Resource;

/**
 * A Snowflake policy, such as a masking, row access, network or password policy.
 */
public interface SnowflakePolicy extends Resource {
}
