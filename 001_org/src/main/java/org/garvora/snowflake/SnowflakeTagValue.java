package org.garvora.snowflake;

import org.garvora.SnowflakeKosTerms;
import org.garvora.kos.Resource;

/**
 * A value that objects carry for a Snowflake tag.
 */
public interface SnowflakeTagValue extends Resource {

    default SnowflakeTagValue tag(SnowflakeTag reference) {
        return (SnowflakeTagValue) setReference(SnowflakeKosTerms.tag, reference);
    }
}
