/*
 * A database column stored in the given Jena model under iri; the shared Impl base receives the
 * KosTerms.DatabaseColumn term.
 */
package org.garvora.kos;

import org.apache.jena.rdf.model.Model;
import org.garvora.KosStatefulResourceGenerator;
import org.garvora.KosTerms;

public class DatabaseColumnImpl extends KosStatefulResourceGenerator.Impl implements DatabaseColumn {

    public DatabaseColumnImpl(Model model, String iri) {
        super(model, iri, KosTerms.DatabaseColumn);
    }
}
