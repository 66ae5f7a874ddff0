/*
 * A tag value stored in the given Jena model under iri; the shared Impl base receives the
 * SnowflakeKosTerms.SnowflakeTagValue term.
 */
package org.garvora.snowflake;

import org.apache.jena.rdf.model.Model;
import org.garvora.KosStatefulResourceGenerator;
import org.garvora.SnowflakeKosTerms;

public class SnowflakeTagValueImpl extends KosStatefulResourceGenerator.Impl implements SnowflakeTagValue {

    public SnowflakeTagValueImpl(Model model, String iri) {
        super(model, iri, SnowflakeKosTerms.SnowflakeTagValue);
    }
}
