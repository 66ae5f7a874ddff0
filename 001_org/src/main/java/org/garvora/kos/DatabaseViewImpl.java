/*
 * A database view stored in the given Jena model under iri; the shared Impl base receives the
 * KosTerms.DatabaseView term.
 */
package org.garvora.kos;

import org.apache.jena.rdf.model.Model;
import org.garvora.KosStatefulResourceGenerator;
import org.garvora.KosTerms;

public class DatabaseViewImpl extends KosStatefulResourceGenerator.Impl implements DatabaseView {

    public DatabaseViewImpl(Model model, String iri) {
        super(model, iri, KosTerms.DatabaseView);
    }
}
