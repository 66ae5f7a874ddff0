package org.garvora.snowflake;

import org.garvora.SnowflakeKosTerms;

/**
 * Records that a policy applies to a table, view or column.
 */
public interface SnowflakePolicyRecord extends SnowflakeRecord {

    default SnowflakePolicyRecord policy(SnowflakePolicy reference) {
        return (SnowflakePolicyRecord) setReference(SnowflakeKosTerms.policy, reference);
    }
}
