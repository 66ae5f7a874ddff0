/*
 * A tag value record stored in the given Jena model under iri; the shared Impl base receives the
 * SnowflakeKosTerms.SnowflakeTagValueRecord term.
 */
package org.garvora.snowflake;

import org.apache.jena.rdf.model.Model;
import org.garvora.KosStatefulResourceGenerator;
import org.garvora.SnowflakeKosTerms;

public class SnowflakeTagValueRecordImpl extends KosStatefulResourceGenerator.Impl implements SnowflakeTagValueRecord {

    public SnowflakeTagValueRecordImpl(Model model, String iri) {
        super(model, iri, SnowflakeKosTerms.SnowflakeTagValueRecord);
    }
}
