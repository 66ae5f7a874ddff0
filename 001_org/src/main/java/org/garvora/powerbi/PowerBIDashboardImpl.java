/*
 * A Power BI dashboard stored in the given Jena model under iri; the shared Impl base receives the
 * PowerBiKosTerms.PowerBIDashboard term.
 */
package org.garvora.powerbi;

import org.apache.jena.rdf.model.Model;
import org.garvora.KosStatefulResourceGenerator;
import org.garvora.PowerBiKosTerms;

public class PowerBIDashboardImpl extends KosStatefulResourceGenerator.Impl implements PowerBIDashboard {

    public PowerBIDashboardImpl(Model model, String iri) {
        super(model, iri, PowerBiKosTerms.PowerBIDashboard);
    }
}
