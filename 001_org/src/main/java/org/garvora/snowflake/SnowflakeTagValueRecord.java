package org.garvora.snowflake;

import org.garvora.SnowflakeKosTerms;

/**
 * Records that an object carries a value of a tag.
 */
public interface SnowflakeTagValueRecord extends SnowflakeRecord {

    default SnowflakeTagValueRecord tagValue(SnowflakeTagValue reference) {
        return (SnowflakeTagValueRecord) setReference(SnowflakeKosTerms.tagValue, reference);
    }
}
