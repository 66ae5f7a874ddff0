/*
 * Setters for the counts of a usage record and the period they cover. The table or view that was
 * read is set through the inherited appliesTo, and each setter casts back so calls chain.
 */
package org.garvora.snowflake;

import org.apache.jena.datatypes.xsd.XSDDateTime;
import org.garvora.SnowflakeKosTerms;

/**
 * How many queries, and of how many users, read a table or view over a period.
 */
public interface SnowflakeTableUsage extends SnowflakeRecord {

    /**
     * Number of queries in the period, as a Long literal.
     */
    default SnowflakeTableUsage queryCount(Long literal) {
        return (SnowflakeTableUsage) setLiteral(SnowflakeKosTerms.queryCount, literal);
    }

    /**
     * Number of distinct users behind those queries over the same period.
     */
    default SnowflakeTableUsage userCount(Long literal) {
        return (SnowflakeTableUsage) setLiteral(SnowflakeKosTerms.userCount, literal);
    }

    /**
     * Start and end bound the period that both counts cover; each is written as a typed date-time
     * literal.
     */
    default SnowflakeTableUsage usagePeriodStart(XSDDateTime literal) {
        return (SnowflakeTableUsage) setLiteral(SnowflakeKosTerms.usagePeriodStart, literal);
    }

    default SnowflakeTableUsage usagePeriodEnd(XSDDateTime literal) {
        return (SnowflakeTableUsage) setLiteral(SnowflakeKosTerms.usagePeriodEnd, literal);
    }
}
