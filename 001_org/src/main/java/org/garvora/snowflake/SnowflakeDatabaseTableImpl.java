/*
 * A Snowflake table stored in the given Jena model under iri; the shared Impl base receives the
 * SnowflakeKosTerms.SnowflakeDatabaseTable term.
 */
package org.garvora.snowflake;

import org.apache.jena.rdf.model.Model;
import org.garvora.KosStatefulResourceGenerator;
import org.garvora.SnowflakeKosTerms;

public class SnowflakeDatabaseTableImpl extends KosStatefulResourceGenerator.Impl implements SnowflakeDatabaseTable {

    public SnowflakeDatabaseTableImpl(Model model, String iri) {
        super(model, iri, SnowflakeKosTerms.SnowflakeDatabaseTable);
    }
}
