/*
 * A data metric observation stored in the given Jena model under iri; the shared Impl base
 * receives the SnowflakeKosTerms.SnowflakeDataMetricObservation term.
 */
package org.garvora.snowflake;

import org.apache.jena.rdf.model.Model;
import org.garvora.KosStatefulResourceGenerator;
import org.garvora.SnowflakeKosTerms;

public class SnowflakeDataMetricObservationImpl extends KosStatefulResourceGenerator.Impl implements SnowflakeDataMetricObservation {

    public SnowflakeDataMetricObservationImpl(Model model, String iri) {
        super(model, iri, SnowflakeKosTerms.SnowflakeDataMetricObservation);
    }
}
