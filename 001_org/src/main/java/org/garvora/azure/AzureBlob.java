/*
 * Fluent setters that attach Azure blob properties to this resource through the inherited
 * setLiteral or setReference, each under a fixed AzureKosTerms term. Entity tag, content length,
 * file path and file URL are stored as literals, while blob type and lease status are stored as
 * references. Every property has the same overload family. Single-value forms pass one value and
 * cast the returned object back to AzureBlob, an Iterable form makes one call per element and
 * returns this, and a Supplier form evaluates the supplier once inside a try block. Every method
 * returns the blob, so calls can be chained in any order.
 */
package org.garvora.azure;

import java.net.URI;
import java.util.function.Supplier;

import org.apache.jena.rdf.model.Literal;
import org.garvora.AzureKosTerms;
import org.garvora.KosStatefulResourceGenerator;
import org.garvora.kos.DataResource;
import org.garvora.kos.File;
import org.garvora.kos.Resource;

public interface AzureBlob
        extends KosStatefulResourceGenerator, AzureResource, File, DataResource, Resource {


    /**
     * Single-value forms hand the value to setLiteral and return its result cast to AzureBlob
     * rather than this, so the chain continues on whatever setLiteral yields.
     */
    default AzureBlob blobEntityTag(final String literal) {
        return (AzureBlob) this.setLiteral(AzureKosTerms.blobEntityTag, literal);
    }


    default AzureBlob blobEntityTag(final Literal literal) {
        return (AzureBlob) this.setLiteral(AzureKosTerms.blobEntityTag, literal);
    }

    /**
     * Calls setLiteral once per element, in iteration order. An empty Iterable sets nothing and
     * still returns this, while a null Iterable throws NullPointerException because forEach is
     * invoked on it.
     */
    default AzureBlob blobEntityTag(final Iterable<?> literals) {
        literals.forEach((lit) -> this.setLiteral(AzureKosTerms.blobEntityTag, lit));
        return this;
    }

    /**
     * A NullPointerException from the supplier or from setLiteral is swallowed, and the blob is
     * returned with nothing set. Any other failure reaches the caller.
     */
    default AzureBlob blobEntityTag(final Supplier<?> supplier) {
        try {
            this.setLiteral(AzureKosTerms.blobEntityTag, supplier.get());
        } catch (NullPointerException e) {
        }
        return this;
    }


    default AzureBlob contentLength(final Long literal) {
        return (AzureBlob) this.setLiteral(AzureKosTerms.contentLength, literal);
    }


    default AzureBlob contentLength(final Literal literal) {
        return (AzureBlob) this.setLiteral(AzureKosTerms.contentLength, literal);
    }

    default AzureBlob contentLength(final Iterable<?> literals) {
        literals.forEach((lit) -> this.setLiteral(AzureKosTerms.contentLength, lit));
        return this;
    }

    /**
     * A null supplier makes supplier.get() throw NullPointerException, which is caught, so
     * contentLength((Supplier<?>) null) returns the blob with nothing set.
     */
    default AzureBlob contentLength(final Supplier<?> supplier) {
        try {
            this.setLiteral(AzureKosTerms.contentLength, supplier.get());
        } catch (NullPointerException e) {
        }
        return this;
    }


    default AzureBlob filePath(final String literal) {
        return (AzureBlob) this.setLiteral(AzureKosTerms.filePath, literal);
    }


    default AzureBlob filePath(final Literal literal) {
        return (AzureBlob) this.setLiteral(AzureKosTerms.filePath, literal);
    }

    default AzureBlob filePath(final Iterable<?> literals) {
        literals.forEach((lit) -> this.setLiteral(AzureKosTerms.filePath, lit));
        return this;
    }

    default AzureBlob filePath(final Supplier<?> supplier) {
        try {
            this.setLiteral(AzureKosTerms.filePath, supplier.get());
        } catch (NullPointerException e) {
        }
        return this;
    }


    /**
     * The URI is passed to setLiteral, so the file URL is stored under a literal term rather than
     * as a reference to another resource.
     */
    default AzureBlob fileUrl(final URI literal) {
        return (AzureBlob) this.setLiteral(AzureKosTerms.fileUrl, literal);
    }


    default AzureBlob fileUrl(final Literal literal) {
        return (AzureBlob) this.setLiteral(AzureKosTerms.fileUrl, literal);
    }

    default AzureBlob fileUrl(final Iterable<?> literals) {
        literals.forEach((lit) -> this.setLiteral(AzureKosTerms.fileUrl, lit));
        return this;
    }

    default AzureBlob fileUrl(final Supplier<?> supplier) {
        try {
            this.setLiteral(AzureKosTerms.fileUrl, supplier.get());
        } catch (NullPointerException e) {
        }
        return this;
    }

    /**
     * Blob type accepts an AzureKosTerms.BlobTypeEnum constant, a Jena Resource or a String, and
     * all of them are routed to setReference under hasBlobType. The Jena Resource is written fully
     * qualified because the imported name Resource refers to org.garvora.kos.Resource.
     */
    default AzureBlob hasBlobType(final AzureKosTerms.BlobTypeEnum reference) {
        return (AzureBlob) this.setReference(AzureKosTerms.hasBlobType, reference);
    }

    default AzureBlob hasBlobType(final org.apache.jena.rdf.model.Resource reference) {
        return (AzureBlob) this.setReference(AzureKosTerms.hasBlobType, reference);
    }

    default AzureBlob hasBlobType(final String reference) {
        return (AzureBlob) this.setReference(AzureKosTerms.hasBlobType, reference);
    }


    default AzureBlob hasBlobType(final Iterable<?> references) {
        references.forEach((ref) -> this.setReference(AzureKosTerms.hasBlobType, ref));
        return this;
    }


    /**
     * Like the supplier forms of the literal setters, this catches only NullPointerException.
     * Any other exception from the supplier or setReference reaches the caller.
     */
    default AzureBlob hasBlobType(final Supplier<?> supplier) {
        try {
            this.setReference(AzureKosTerms.hasBlobType, supplier.get());
        } catch (NullPointerException e) {
        }
        return this;
    }

    default AzureBlob hasLease(final AzureKosTerms.BlobLeaseStatusEnum reference) {
        return (AzureBlob) this.setReference(AzureKosTerms.hasLease, reference);
    }

    default AzureBlob hasLease(final org.apache.jena.rdf.model.Resource reference) {
        return (AzureBlob) this.setReference(AzureKosTerms.hasLease, reference);
    }

    default AzureBlob hasLease(final String reference) {
        return (AzureBlob) this.setReference(AzureKosTerms.hasLease, reference);
    }


    /**
     * As with hasBlobType, each element of the Iterable becomes its own setReference call under
     * hasLease, and nothing is filtered or deduplicated here.
     */
    default AzureBlob hasLease(final Iterable<?> references) {
        references.forEach((ref) -> this.setReference(AzureKosTerms.hasLease, ref));
        return this;
    }


    default AzureBlob hasLease(final Supplier<?> supplier) {
        try {
            this.setReference(AzureKosTerms.hasLease, supplier.get());
        } catch (NullPointerException e) {
        }
        return this;
    }
}
