package org.garvora.snowflake;

import java.util.function.Supplier;

import org.apache.jena.rdf.model.Literal;
import org.garvora.KosStatefulResourceGenerator;
import org.garvora.SnowflakeKosTerms;
import org.garvora.kos.DataResource;
import org.garvora.kos.DatabaseTable;
import org.garvora.kos.Resource;
import org.garvora.kos.Table;

/**
 * The dataMetricFunctionSchedule setters write SnowflakeKosTerms.dataMetricFunctionSchedule and
 * return the resource typed as SnowflakeDatabaseTable for chaining.
 */
public interface SnowflakeDatabaseTable extends KosStatefulResourceGenerator, DatabaseTable, DataResource, Table, Resource {
    /**
     * Specifies the schedule for when this Snowflake table shapes to execute its associated Data Metric Functions.
     */
    default SnowflakeDatabaseTable dataMetricFunctionSchedule(String literal) {
        return (SnowflakeDatabaseTable)setLiteral(SnowflakeKosTerms.dataMetricFunctionSchedule, literal);
    }

    /**
     * Specifies the schedule for when this Snowflake table shapes to execute its associated Data Metric Functions.
     */
    default SnowflakeDatabaseTable dataMetricFunctionSchedule(Literal literal) {
        return (SnowflakeDatabaseTable)setLiteral(SnowflakeKosTerms.dataMetricFunctionSchedule, literal);
    }

    /**
     * Specifies the schedule for when this Snowflake table shapes to execute its associated Data Metric Functions.
     */
    default SnowflakeDatabaseTable dataMetricFunctionSchedule(Iterable literals) {
        // Each element goes to its own setLiteral call, in iteration order. An empty iterable
        // changes nothing, and a null one throws NullPointerException.
        literals.forEach(lit -> setLiteral(SnowflakeKosTerms.dataMetricFunctionSchedule, lit));
        return this;
    }

    /**
     * Specifies the schedule for when this Snowflake table shapes to execute its associated Data Metric Functions.
     */
    default SnowflakeDatabaseTable dataMetricFunctionSchedule(Supplier supplier) {
        // A NullPointerException from supplier.get() or setLiteral is caught, so the schedule
        // stays unset and the call still returns this. Any other exception reaches the caller.
        try {
            setLiteral(SnowflakeKosTerms.dataMetricFunctionSchedule, supplier.get());
            return this;
        } catch (NullPointerException npe) {
            return this;
        }
    }

    /**
     * A data metric function set on this table.
     */
    default SnowflakeDatabaseTable hasDataMetricFunction(SnowflakeDataMetricFunction reference) {
        return (SnowflakeDatabaseTable)setReference(SnowflakeKosTerms.hasDataMetricFunction, reference);
    }

}
