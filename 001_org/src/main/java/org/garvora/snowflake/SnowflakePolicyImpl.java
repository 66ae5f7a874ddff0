/*
 * A Snowflake policy stored in the given Jena model under iri; the shared Impl base receives the
 * SnowflakeKosTerms.SnowflakePolicy term.
 */
package org.garvora.snowflake;

import org.apache.jena.rdf.model.Model;
import org.garvora.KosStatefulResourceGenerator;
import org.garvora.SnowflakeKosTerms;

public class SnowflakePolicyImpl extends KosStatefulResourceGenerator.Impl implements SnowflakePolicy {

    public SnowflakePolicyImpl(Model model, String iri) {
        super(model, iri, SnowflakeKosTerms.SnowflakePolicy);
    }
}
