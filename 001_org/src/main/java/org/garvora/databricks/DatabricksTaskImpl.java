package org.garvora.databricks;

import org.apache.jena.rdf.model.Model;
import org.garvora.DatabricksKosTerms;
import org.garvora.KosStatefulResourceGenerator;

/**
 * A task of a Databricks job, stored in the given Jena model under iri.
 */
public class DatabricksTaskImpl extends KosStatefulResourceGenerator.Impl implements DatabricksTask {

    public DatabricksTaskImpl(Model model, String iri) {
        super(model, iri, DatabricksKosTerms.DatabricksTask);
    }
}
