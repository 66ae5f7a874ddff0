/*
 * A database schema stored in the given Jena model under iri; the shared Impl base receives the
 * KosTerms.DatabaseSchema term.
 */
package org.garvora.kos;

import org.apache.jena.rdf.model.Model;
import org.garvora.KosStatefulResourceGenerator;
import org.garvora.KosTerms;

public class DatabaseSchemaImpl extends KosStatefulResourceGenerator.Impl implements DatabaseSchema {

    public DatabaseSchemaImpl(Model model, String iri) {
        super(model, iri, KosTerms.DatabaseSchema);
    }
}
