/*
 * A Snowflake data metric function stored in the given Jena model under iri; the shared Impl base
 * receives the SnowflakeKosTerms.SnowflakeDataMetricFunction term.
 */
package org.garvora.snowflake;

import org.apache.jena.rdf.model.Model;
import org.garvora.KosStatefulResourceGenerator;
import org.garvora.SnowflakeKosTerms;

public class SnowflakeDataMetricFunctionImpl extends KosStatefulResourceGenerator.Impl implements SnowflakeDataMetricFunction {

    public SnowflakeDataMetricFunctionImpl(Model model, String iri) {
        super(model, iri, SnowflakeKosTerms.SnowflakeDataMetricFunction);
    }
}
