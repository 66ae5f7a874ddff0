package org.garvora.snowflake;

import java.util.function.Supplier;

import org.garvora.KosStatefulResourceGenerator;
import org.garvora.SnowflakeKosTerms;
import org.garvora.kos.DataResource;
import org.garvora.kos.DatabaseSchema;
import org.garvora.kos.Resource;

/**
 * containsPolicy and containsTag each write their SnowflakeKosTerms property.
 * SnowflakeDatabaseSchemaImpl.validate checks that their values have the expected policy and tag
 * types.
 */
public interface SnowflakeDatabaseSchema extends KosStatefulResourceGenerator, SnowflakeTaggable, DatabaseSchema, DataResource, Resource {
    /**
     * A Snowflake Policy (i.e. Network, Masking, Row Access, Password, Session, or an AUDIT Policy) that has been assigned to this Database Schema.
     */
    default SnowflakeDatabaseSchema containsPolicy(SnowflakePolicy reference) {
        return (SnowflakeDatabaseSchema)setReference(SnowflakeKosTerms.containsPolicy, reference);
    }

    /**
     * A Snowflake Policy (i.e. Network, Masking, Row Access, Password, Session, or an AUDIT Policy) that has been assigned to this Database Schema.
     */
    default SnowflakeDatabaseSchema containsPolicy(org.apache.jena.rdf.model.Resource reference) {
        return (SnowflakeDatabaseSchema)setReference(SnowflakeKosTerms.containsPolicy, reference);
    }

    /**
     * A Snowflake Policy (i.e. Network, Masking, Row Access, Password, Session, or an AUDIT Policy) that has been assigned to this Database Schema.
     */
    default SnowflakeDatabaseSchema containsPolicy(String reference) {
        return (SnowflakeDatabaseSchema)setReference(SnowflakeKosTerms.containsPolicy, reference);
    }

    /**
     * A Snowflake Policy (i.e. Network, Masking, Row Access, Password, Session, or an AUDIT Policy) that has been assigned to this Database Schema.
     */
    default SnowflakeDatabaseSchema containsPolicy(Iterable references) {
        // Each element goes to its own setReference call, in iteration order. An empty iterable
        // changes nothing, and a null one throws NullPointerException.
        references.forEach(ref -> setReference(SnowflakeKosTerms.containsPolicy, ref));
        return this;
    }

    /**
     * A Snowflake Policy (i.e. Network, Masking, Row Access, Password, Session, or an AUDIT Policy) that has been assigned to this Database Schema.
     */
    default SnowflakeDatabaseSchema containsPolicy(Supplier supplier) {
        // Only NullPointerException from the supplier or setReference is swallowed. Any other
        // exception reaches the caller.
        try {
            setReference(SnowflakeKosTerms.containsPolicy, supplier.get());
        } catch (NullPointerException npe) {
        }
        return this;
    }

    /**
     * A data classification tag that has been attached to one or more objects of this schema in Snowflake.
     */
    default SnowflakeDatabaseSchema containsTag(SnowflakeTag reference) {
        return (SnowflakeDatabaseSchema)setReference(SnowflakeKosTerms.containsTag, reference);
    }

    /**
     * A data classification tag that has been attached to one or more objects of this schema in Snowflake.
     */
    default SnowflakeDatabaseSchema containsTag(org.apache.jena.rdf.model.Resource reference) {
        return (SnowflakeDatabaseSchema)setReference(SnowflakeKosTerms.containsTag, reference);
    }

    /**
     * A data classification tag that has been attached to one or more objects of this schema in Snowflake.
     */
    default SnowflakeDatabaseSchema containsTag(String reference) {
        return (SnowflakeDatabaseSchema)setReference(SnowflakeKosTerms.containsTag, reference);
    }

    /**
     * A data classification tag that has been attached to one or more objects of this schema in Snowflake.
     */
    default SnowflakeDatabaseSchema containsTag(Iterable references) {
        // Each element goes to its own setReference call. An empty iterable changes nothing, and a
        // null one throws NullPointerException.
        references.forEach(ref -> setReference(SnowflakeKosTerms.containsTag, ref));
        return this;
    }

    /**
     * A data classification tag that has been attached to one or more objects of this schema in Snowflake.
     */
    default SnowflakeDatabaseSchema containsTag(Supplier supplier) {
        // A NullPointerException leaves the tag unset and returns this. Any other exception
        // propagates.
        try {
            setReference(SnowflakeKosTerms.containsTag, supplier.get());
        } catch (NullPointerException npe) {
        }
        return this;
    }

}
