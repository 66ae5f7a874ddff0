package org.garvora.powerbi;

import org.garvora.PowerBiKosTerms;
import org.garvora.kos.Resource;

/**
 * A Power BI resource that can be embedded.
 */
public interface PowerBIEmbeddableResource extends Resource {

    default PowerBIEmbeddableResource embedUrl(String literal) {
        return (PowerBIEmbeddableResource) setLiteral(PowerBiKosTerms.embedUrl, literal);
    }
}
