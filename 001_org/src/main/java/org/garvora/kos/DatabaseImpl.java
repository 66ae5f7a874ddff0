/*
 * A database stored in the given Jena model under iri; the shared Impl base receives the
 * KosTerms.Database term.
 */
package org.garvora.kos;

import org.apache.jena.rdf.model.Model;
import org.garvora.KosStatefulResourceGenerator;
import org.garvora.KosTerms;

public class DatabaseImpl extends KosStatefulResourceGenerator.Impl implements Database {

    public DatabaseImpl(Model model, String iri) {
        super(model, iri, KosTerms.Database);
    }
}
