/*
 * A Snowflake tag stored in the given Jena model under iri; the shared Impl base receives the
 * SnowflakeKosTerms.SnowflakeTag term.
 */
package org.garvora.snowflake;

import org.apache.jena.rdf.model.Model;
import org.garvora.KosStatefulResourceGenerator;
import org.garvora.SnowflakeKosTerms;

public class SnowflakeTagImpl extends KosStatefulResourceGenerator.Impl implements SnowflakeTag {

    public SnowflakeTagImpl(Model model, String iri) {
        super(model, iri, SnowflakeKosTerms.SnowflakeTag);
    }
}
