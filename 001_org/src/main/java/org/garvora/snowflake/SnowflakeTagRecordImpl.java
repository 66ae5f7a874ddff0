/*
 * A tag record stored in the given Jena model under iri; the shared Impl base receives the
 * SnowflakeKosTerms.SnowflakeTagRecord term.
 */
package org.garvora.snowflake;

import org.apache.jena.rdf.model.Model;
import org.garvora.KosStatefulResourceGenerator;
import org.garvora.SnowflakeKosTerms;

public class SnowflakeTagRecordImpl extends KosStatefulResourceGenerator.Impl implements SnowflakeTagRecord {

    public SnowflakeTagRecordImpl(Model model, String iri) {
        super(model, iri, SnowflakeKosTerms.SnowflakeTagRecord);
    }
}
