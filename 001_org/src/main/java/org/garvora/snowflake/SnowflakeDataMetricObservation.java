/*
 * Setters that tie an observation to the metric function that produced it and store its measured
 * value and time. The table it measured is set through the inherited appliesTo.
 */
package org.garvora.snowflake;

import java.math.BigDecimal;

import org.apache.jena.datatypes.xsd.XSDDateTime;
import org.garvora.SnowflakeKosTerms;

/**
 * One result of a data metric function on a table: the value it measured, and when.
 */
public interface SnowflakeDataMetricObservation extends SnowflakeRecord {

    /**
     * Links to the function resource, so several observations of one function share that resource.
     */
    default SnowflakeDataMetricObservation dataMetricFunction(SnowflakeDataMetricFunction reference) {
        return (SnowflakeDataMetricObservation) setReference(SnowflakeKosTerms.dataMetricFunction, reference);
    }

    /**
     * BigDecimal keeps the measured number exact, with no binary floating-point rounding.
     */
    default SnowflakeDataMetricObservation observedValue(BigDecimal literal) {
        return (SnowflakeDataMetricObservation) setLiteral(SnowflakeKosTerms.observedValue, literal);
    }

    /**
     * The moment of measurement, as a typed date-time literal.
     */
    default SnowflakeDataMetricObservation observedAt(XSDDateTime literal) {
        return (SnowflakeDataMetricObservation) setLiteral(SnowflakeKosTerms.observedAt, literal);
    }
}
