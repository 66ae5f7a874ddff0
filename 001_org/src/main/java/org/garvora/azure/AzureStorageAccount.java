/*
 * Storage account setters layered on the shared Azure ones. Plain text settings go through
 * setLiteral, and kinds, statuses and states go through setReference. Each setter returns the
 * account cast back for chaining. The account also takes the FileContainer and DataResource roles.
 */
package org.garvora.azure;

import org.garvora.AzureKosTerms;
import org.garvora.KosStatefulResourceGenerator;
import org.garvora.kos.DataResource;
import org.garvora.kos.FileContainer;
import org.garvora.kos.Resource;

/**
 * Setters of a storage account. A null value adds nothing.
 */
public interface AzureStorageAccount
        extends KosStatefulResourceGenerator, AzureResource, FileContainer, DataResource, Resource {

    default AzureStorageAccount regionName(final String literal) {
        return (AzureStorageAccount) this.setLiteral(AzureKosTerms.regionName, literal);
    }

    default AzureStorageAccount resourceGroupName(final String literal) {
        return (AzureStorageAccount) this.setLiteral(AzureKosTerms.resourceGroupName, literal);
    }

    /**
     * Kind, status and provisioning state are passed as resources, not as text, so callers link to
     * existing resource values.
     */
    default AzureStorageAccount hasStorageAccountKind(final org.apache.jena.rdf.model.Resource reference) {
        return (AzureStorageAccount) this.setReference(AzureKosTerms.hasStorageAccountKind, reference);
    }

    default AzureStorageAccount hasAccountStatus(final org.apache.jena.rdf.model.Resource reference) {
        return (AzureStorageAccount) this.setReference(AzureKosTerms.hasAccountStatus, reference);
    }

    default AzureStorageAccount hasProvisioningState(final org.apache.jena.rdf.model.Resource reference) {
        return (AzureStorageAccount) this.setReference(AzureKosTerms.hasProvisioningState, reference);
    }

    /**
     * The typed parameter limits this link to AzureContainer objects instead of any Jena resource.
     */
    default AzureStorageAccount organizesStoredObjectsInto(final AzureContainer reference) {
        return (AzureStorageAccount) this.setReference(AzureKosTerms.organizesStoredObjectsInto, reference);
    }
}
