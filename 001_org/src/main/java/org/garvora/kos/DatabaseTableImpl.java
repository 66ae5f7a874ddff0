/*
 * A database table stored in the given Jena model under iri; the shared Impl base receives the
 * KosTerms.DatabaseTable term.
 */
package org.garvora.kos;

import org.apache.jena.rdf.model.Model;
import org.garvora.KosStatefulResourceGenerator;
import org.garvora.KosTerms;

public class DatabaseTableImpl extends KosStatefulResourceGenerator.Impl implements DatabaseTable {

    public DatabaseTableImpl(Model model, String iri) {
        super(model, iri, KosTerms.DatabaseTable);
    }
}
