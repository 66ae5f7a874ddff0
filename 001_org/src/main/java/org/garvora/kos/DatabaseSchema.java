/*
 * A database schema whose isPartOf setter links it to the database that holds it.
 */
package org.garvora.kos;

import org.garvora.KosTerms;

/**
 * A schema of a database.
 */
public interface DatabaseSchema extends DataResource {

    /**
     * Writes the KosTerms.isPartOf reference through setReference and casts the result back, so
     * schema setters can follow in a chain.
     */
    default DatabaseSchema isPartOf(Database database) {
        return (DatabaseSchema) setReference(KosTerms.isPartOf, database);
    }
}
