/*
 * Default setters shared by the Azure resource interfaces. Each writes one property through the
 * generator's setLiteral or setReference, then casts the result back to AzureResource so calls can
 * be chained.
 */
package org.garvora.azure;

import org.garvora.AzureKosTerms;
import org.garvora.KosStatefulResourceGenerator;
import org.garvora.KosTerms;
import org.garvora.kos.Resource;

/**
 * Setters shared by the Azure resources. A null value adds nothing.
 */
public interface AzureResource extends KosStatefulResourceGenerator, Resource {

    default AzureResource subscriptionId(final String literal) {
        return (AzureResource) this.setLiteral(AzureKosTerms.subscriptionId, literal);
    }

    default AzureResource hasAccessTier(final org.apache.jena.rdf.model.Resource reference) {
        return (AzureResource) this.setReference(AzureKosTerms.hasAccessTier, reference);
    }

    default AzureResource hasAcl(final org.apache.jena.rdf.model.Resource reference) {
        return (AzureResource) this.setReference(AzureKosTerms.hasAcl, reference);
    }

    /**
     * Uses the core KosTerms property rather than an Azure one, unlike the other setters here.
     */
    default AzureResource hasKeyValuePair(final org.apache.jena.rdf.model.Resource reference) {
        return (AzureResource) this.setReference(KosTerms.hasKeyValuePair, reference);
    }
}
