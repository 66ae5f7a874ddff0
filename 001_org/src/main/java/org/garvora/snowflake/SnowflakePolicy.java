package org.garvora.snowflake;

import org.garvora.SnowflakeKosTerms;
import org.garvora.kos.Resource;

/**
 * A Snowflake policy, such as a masking, row access, network or password policy.
 */
public interface SnowflakePolicy extends Resource {

    /**
     * The policy's kind, as Snowflake names it, e.g. MASKING_POLICY or ROW_ACCESS_POLICY.
     */
    default SnowflakePolicy policyKind(String literal) {
        return (SnowflakePolicy) setLiteral(SnowflakeKosTerms.policyKind, literal);
    }
}
