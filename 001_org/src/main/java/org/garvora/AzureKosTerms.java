/*
 * Holds the Azure storage vocabulary as Jena terms, plus a factory for the storage account,
 * container and blob objects written into a model. The terms come from ResourceFactory, so they
 * belong to no model and compare equal to any resource with the same IRI. Each enum's asResource()
 * builds NS plus its constant's name, so, for example, BlobTypeEnum.Block and the Block constant
 * are the same term. statefulGenerator() binds one model and one IRI mint, and each of its methods
 * mints an IRI from the kind, context, sub-context and id before wrapping it in the matching
 * implementation class.
 */
package org.garvora;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.Property;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.rdf.model.ResourceFactory;

import org.garvora.azure.AzureBlob;
import org.garvora.azure.AzureBlobImpl;
import org.garvora.azure.AzureContainer;
import org.garvora.azure.AzureContainerImpl;
import org.garvora.azure.AzureStorageAccount;
import org.garvora.azure.AzureStorageAccountImpl;

/**
 * Terms of the KOS vocabulary for Azure storage, and the generator of its resources.
 */
public class AzureKosTerms {

    /**
     * Every term below is this namespace plus its local name, so changing it moves all of them at
     * once.
     */
    public static final String NS = "https://open-kos.org/ext/kos-azure/";

    /**
     * Class terms. AzureContainer is the type, distinct from the access level Container below.
     */
    public static final Resource AzureStorageAccount = resource("AzureStorageAccount");
    public static final Resource AzureContainer = resource("AzureContainer");
    public static final Resource AzureBlob = resource("AzureBlob");
    public static final Resource AccessControlList = resource("AccessControlList");
    public static final Resource AzureUserGroup = resource("AzureUserGroup");

    // storage account kinds
    public static final Resource Storage = resource("Storage");
    /**
     * The local names repeat the account kind names, so a kind can be matched to its term by name.
     */
    public static final Resource StorageV2 = resource("StorageV2");
    public static final Resource BlobStorage = resource("BlobStorage");
    public static final Resource FileStorage = resource("FileStorage");
    public static final Resource BlobBlockStorage = resource("BlobBlockStorage");
    // storage account status and provisioning state
    public static final Resource AccountAvailable = resource("AccountAvailable");
    /**
     * Status and provisioning state values share one group but sit under separate properties,
     * hasAccountStatus and hasProvisioningState.
     */
    public static final Resource AccountUnavailable = resource("AccountUnavailable");
    public static final Resource Creating = resource("Creating");
    public static final Resource ResolvingDns = resource("ResolvingDns");
    public static final Resource Succeeded = resource("Succeeded");
    // access tiers
    public static final Resource Hot = resource("Hot");
    /**
     * Access tier values, used with hasAccessTier.
     */
    public static final Resource Cool = resource("Cool");
    public static final Resource Premium = resource("Premium");
    public static final Resource Archive = resource("Archive");
    // container access levels
    public static final Resource Private = resource("Private");
    /**
     * The same IRIs as the AccessLevelEnum constants of these names.
     */
    public static final Resource Container = resource("Container");
    public static final Resource Blob = resource("Blob");
    // blob lease states
    public static final Resource Available = resource("Available");
    /**
     * The same IRIs as the BlobLeaseStatusEnum constants of these names, used with hasLease.
     */
    public static final Resource Leased = resource("Leased");
    public static final Resource Expired = resource("Expired");
    public static final Resource Breaking = resource("Breaking");
    public static final Resource Broken = resource("Broken");
    // blob types
    public static final Resource Block = resource("Block");
    /**
     * The same IRIs as the BlobTypeEnum constants of these names.
     */
    public static final Resource Page = resource("Page");
    public static final Resource Append = resource("Append");
    // permissions
    public static final Resource Read = resource("Read");
    /**
     * Permission values; the ACL itself records permissions through the three has...Permission
     * properties.
     */
    public static final Resource Write = resource("Write");
    public static final Resource Execute = resource("Execute");

    /**
     * The identifiers of an account's placement: its subscription, resource group and region.
     */
    public static final Property subscriptionId = property("subscriptionId");
    public static final Property resourceGroupName = property("resourceGroupName");
    public static final Property regionName = property("regionName");
    public static final Property hasStorageAccountKind = property("hasStorageAccountKind");
    public static final Property hasAccountStatus = property("hasAccountStatus");
    public static final Property hasProvisioningState = property("hasProvisioningState");
    public static final Property hasAccessTier = property("hasAccessTier");
    /**
     * Links an account to its AccessControlList. specifiesAccessFor and userGroupName then
     * describe whom that list covers.
     */
    public static final Property hasAcl = property("hasAcl");
    public static final Property organizesStoredObjectsInto = property("organizesStoredObjectsInto");
    /**
     * Entity tags are kept apart: entityTag for a container, blobEntityTag for a blob.
     */
    public static final Property entityTag = property("entityTag");
    public static final Property containsBlob = property("containsBlob");
    public static final Property hasAccessLevel = property("hasAccessLevel");
    public static final Property blobEntityTag = property("blobEntityTag");
    public static final Property contentLength = property("contentLength");
    /**
     * Shares the local name filePath with the Databricks vocabulary, but the different namespace
     * makes it a different IRI.
     */
    public static final Property filePath = property("filePath");
    public static final Property fileUrl = property("fileUrl");
    public static final Property hasBlobType = property("hasBlobType");
    public static final Property hasLease = property("hasLease");
    public static final Property specifiesAccessFor = property("specifiesAccessFor");
    public static final Property userGroupName = property("userGroupName");
    public static final Property hasReadPermission = property("hasReadPermission");
    public static final Property hasWritePermission = property("hasWritePermission");
    public static final Property hasExecutePermission = property("hasExecutePermission");

    /**
     * Renaming a constant changes its IRI, because asResource() builds the IRI from name().
     */
    public enum BlobTypeEnum implements KosStatefulResourceGenerator.Term {
        Block, Page, Append;

        @Override
        public Resource asResource() {
            return resource(name());
        }
    }

    public enum BlobLeaseStatusEnum implements KosStatefulResourceGenerator.Term {
        Available, Leased, Expired, Breaking, Broken;

        @Override
        public Resource asResource() {
            return resource(name());
        }
    }

    public enum AccessLevelEnum implements KosStatefulResourceGenerator.Term {
        Private, Container, Blob;

        @Override
        public Resource asResource() {
            return resource(name());
        }
    }

    /**
     * Makes the Azure resources of one catalog model. The IRI of each is minted from the IRI base,
     * its type, the context, the sub-context and its Azure id, so the same id gives the same
     * resource.
     */
    public interface StatefulGenerator {
        AzureStorageAccount generateAzureStorageAccount(String context, String subContext, String id);

        AzureContainer generateAzureContainer(String context, String subContext, String id);

        AzureBlob generateAzureBlob(String context, String subContext, String id);
    }

    /**
     * The mint checks the IRI base here, so a null base fails when the generator is made rather
     * than on the first generate call. With context "prod", a null sub-context and id "c1", a
     * container gets base + "AzureContainer/prod//c1".
     */
    public static StatefulGenerator statefulGenerator(Model model, String iriBase) {
        CatalogIriMint mint = new CatalogIriMint(model, iriBase);
        return new StatefulGenerator() {
            @Override
            public AzureStorageAccount generateAzureStorageAccount(String context, String subContext, String id) {
                // The minted Resource is created in the model, and only its IRI string is passed
                // on to the implementation with the same model.
                return new AzureStorageAccountImpl(model, mint.coinResourceIri("AzureStorageAccount", context, subContext, id).getURI());
            }

            @Override
            public AzureContainer generateAzureContainer(String context, String subContext, String id) {
                return new AzureContainerImpl(model, mint.coinResourceIri("AzureContainer", context, subContext, id).getURI());
            }

            @Override
            public AzureBlob generateAzureBlob(String context, String subContext, String id) {
                return new AzureBlobImpl(model, mint.coinResourceIri("AzureBlob", context, subContext, id).getURI());
            }
        };
    }

    /**
     * NS is a compile-time constant, so it is set before any static field initializer calls this.
     */
    protected static Resource resource(String localName) {
        return ResourceFactory.createResource(NS + localName);
    }

    protected static Property property(String localName) {
        return ResourceFactory.createProperty(NS + localName);
    }
}
