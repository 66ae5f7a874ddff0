package org.garvora.snowflake;

import org.garvora.SnowflakeKosTerms;
import org.garvora.kos.Resource;

/**
 * A resource that records something about one object of a Snowflake database: a tag, tag value or
 * policy set on it, its usage, or a result of a data metric function on it.
 */
public interface SnowflakeRecord extends Resource {

    /**
     * The database, schema, table, view or column that the record is about.
     */
    default SnowflakeRecord appliesTo(org.apache.jena.rdf.model.Resource reference) {
        return (SnowflakeRecord) setReference(SnowflakeKosTerms.appliesTo, reference);
    }
}
