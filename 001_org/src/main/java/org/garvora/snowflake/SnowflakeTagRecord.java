package org.garvora.snowflake;

import org.garvora.SnowflakeKosTerms;

/**
 * Records that an object carries a tag.
 */
public interface SnowflakeTagRecord extends SnowflakeRecord {

    default SnowflakeTagRecord tag(SnowflakeTag reference) {
        return (SnowflakeTagRecord) setReference(SnowflakeKosTerms.tag, reference);
    }
}
