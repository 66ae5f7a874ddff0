/*
 * A policy record stored in the given Jena model under iri; the shared Impl base receives the
 * SnowflakeKosTerms.SnowflakePolicyRecord term.
 */
package org.garvora.snowflake;

import org.apache.jena.rdf.model.Model;
import org.garvora.KosStatefulResourceGenerator;
import org.garvora.SnowflakeKosTerms;

public class SnowflakePolicyRecordImpl extends KosStatefulResourceGenerator.Impl implements SnowflakePolicyRecord {

    public SnowflakePolicyRecordImpl(Model model, String iri) {
        super(model, iri, SnowflakeKosTerms.SnowflakePolicyRecord);
    }
}
