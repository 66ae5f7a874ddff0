/*
 * A Power BI dashboard tile stored in the given Jena model under iri; the shared Impl base
 * receives the PowerBiKosTerms.PowerBIDashboardTile term.
 */
package org.garvora.powerbi;

import org.apache.jena.rdf.model.Model;
import org.garvora.KosStatefulResourceGenerator;
import org.garvora.PowerBiKosTerms;

public class PowerBIDashboardTileImpl extends KosStatefulResourceGenerator.Impl implements PowerBIDashboardTile {

    public PowerBIDashboardTileImpl(Model model, String iri) {
        super(model, iri, PowerBiKosTerms.PowerBIDashboardTile);
    }
}
