/*
 * Fluent setters that record an Azure container's entity tag as a literal, and its contained blobs
 * and access level as references, each writing through the inherited setLiteral or setReference
 * under a fixed AzureKosTerms term. Each property offers single-value forms that return the
 * setter's result cast to AzureContainer. It also has an Iterable form that issues one call per
 * element and a Supplier form that swallows NullPointerException. All forms return the container,
 * so calls chain.
 */
package org.garvora.azure;

import java.util.function.Supplier;

import org.apache.jena.rdf.model.Literal;
import org.garvora.AzureKosTerms;
import org.garvora.KosStatefulResourceGenerator;
import org.garvora.kos.DataResource;
import org.garvora.kos.FileContainer;
import org.garvora.kos.Resource;

public interface AzureContainer
        extends KosStatefulResourceGenerator, AzureResource, FileContainer, DataResource, Resource {


    default AzureContainer entityTag(final String literal) {
        return (AzureContainer) this.setLiteral(AzureKosTerms.entityTag, literal);
    }


    default AzureContainer entityTag(final Literal literal) {
        return (AzureContainer) this.setLiteral(AzureKosTerms.entityTag, literal);
    }

    default AzureContainer entityTag(final Iterable<?> literals) {
        literals.forEach((lit) -> this.setLiteral(AzureKosTerms.entityTag, lit));
        return this;
    }

    /**
     * A NullPointerException is swallowed here: the container is left unchanged and still
     * returned. Any other failure reaches the caller.
     */
    default AzureContainer entityTag(final Supplier<?> supplier) {
        try {
            this.setLiteral(AzureKosTerms.entityTag, supplier.get());
        } catch (NullPointerException e) {
        }
        return this;
    }

    /**
     * Links a blob to this container under containsBlob. The AzureBlob form keeps the argument
     * typed, while the Resource and String forms pass whatever they are given straight to
     * setReference.
     */
    default AzureContainer containsBlob(final AzureBlob reference) {
        return (AzureContainer) this.setReference(AzureKosTerms.containsBlob, reference);
    }

    default AzureContainer containsBlob(final org.apache.jena.rdf.model.Resource reference) {
        return (AzureContainer) this.setReference(AzureKosTerms.containsBlob, reference);
    }

    default AzureContainer containsBlob(final String reference) {
        return (AzureContainer) this.setReference(AzureKosTerms.containsBlob, reference);
    }


    /**
     * Each element of the Iterable becomes a separate setReference call, so a list of three blobs
     * produces three calls and an empty list produces none.
     */
    default AzureContainer containsBlob(final Iterable<?> references) {
        references.forEach((ref) -> this.setReference(AzureKosTerms.containsBlob, ref));
        return this;
    }


    /**
     * Only NullPointerException is caught, so other exceptions from the supplier or setReference
     * propagate, as in the entityTag supplier form.
     */
    default AzureContainer containsBlob(final Supplier<?> supplier) {
        try {
            this.setReference(AzureKosTerms.containsBlob, supplier.get());
        } catch (NullPointerException e) {
        }
        return this;
    }

    default AzureContainer hasAccessLevel(final AzureKosTerms.AccessLevelEnum reference) {
        return (AzureContainer) this.setReference(AzureKosTerms.hasAccessLevel, reference);
    }

    default AzureContainer hasAccessLevel(final org.apache.jena.rdf.model.Resource reference) {
        return (AzureContainer) this.setReference(AzureKosTerms.hasAccessLevel, reference);
    }

    default AzureContainer hasAccessLevel(final String reference) {
        return (AzureContainer) this.setReference(AzureKosTerms.hasAccessLevel, reference);
    }


    default AzureContainer hasAccessLevel(final Iterable<?> references) {
        references.forEach((ref) -> this.setReference(AzureKosTerms.hasAccessLevel, ref));
        return this;
    }


    /**
     * A null supplier throws NullPointerException on get(), which is swallowed, leaving the access
     * level unset and returning this.
     */
    default AzureContainer hasAccessLevel(final Supplier<?> supplier) {
        try {
            this.setReference(AzureKosTerms.hasAccessLevel, supplier.get());
        } catch (NullPointerException e) {
        }
        return this;
    }
}
