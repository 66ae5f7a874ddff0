/*
 * A table usage record stored in the given Jena model under iri; the shared Impl base receives the
 * SnowflakeKosTerms.SnowflakeTableUsage term.
 */
package org.garvora.snowflake;

import org.apache.jena.rdf.model.Model;
import org.garvora.KosStatefulResourceGenerator;
import org.garvora.SnowflakeKosTerms;

public class SnowflakeTableUsageImpl extends KosStatefulResourceGenerator.Impl implements SnowflakeTableUsage {

    public SnowflakeTableUsageImpl(Model model, String iri) {
        super(model, iri, SnowflakeKosTerms.SnowflakeTableUsage);
    }
}
