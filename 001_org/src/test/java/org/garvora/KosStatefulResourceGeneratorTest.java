/*
 * Checks the Azure stateful generator: how it builds resource URIs, how its setters type values
 * and skip nulls, and how references point at other resources and at the catalog.
 */
package org.garvora;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;

import org.apache.jena.datatypes.xsd.XSDDatatype;
import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.ModelFactory;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.vocabulary.RDF;
import org.garvora.azure.AzureBlob;
import org.garvora.azure.AzureContainer;
import org.junit.jupiter.api.Test;

class KosStatefulResourceGeneratorTest {

    private final Model model = ModelFactory.createDefaultModel();
    private final AzureKosTerms.StatefulGenerator generator = AzureKosTerms.statefulGenerator(model, "https://example.org/");

    @Test
    void settersWriteTypedValuesAndSkipNulls() {
        // The parts follow the base and the type name, joined by slashes. The null part becomes
        // empty, which gives the double slash, and '/' and ' ' are form-encoded as %2F and +.
        AzureBlob blob = generator.generateAzureBlob("prod", null, "/subscriptions/s/a b");
        blob.fileUrl(URI.create("https://a.blob.example/c/b")).contentLength(12L).title("b");
        // A null value writes no statement, which the hasAccessTier check below confirms.
        blob.hasAccessTier(null);
        blob.hasBlobType(AzureKosTerms.BlobTypeEnum.Page);
        Resource node = blob.getResource();

        assertEquals("https://example.org/AzureBlob/prod//%2Fsubscriptions%2Fs%2Fa+b", node.getURI());
        assertTrue(model.contains(node, RDF.type, AzureKosTerms.AzureBlob));
        // A URI value is written as an xsd:anyURI literal rather than as a resource.
        assertEquals(XSDDatatype.XSDanyURI.getURI(), node.getProperty(AzureKosTerms.fileUrl).getLiteral().getDatatypeURI());
        assertEquals(12L, node.getProperty(AzureKosTerms.contentLength).getLong());
        assertTrue(model.contains(node, AzureKosTerms.hasBlobType, AzureKosTerms.Page));
        assertFalse(node.hasProperty(AzureKosTerms.hasAccessTier));
        // The same parts give the same URI, so generating again yields the node already in the
        // model.
        assertEquals(node, generator.generateAzureBlob("prod", null, "/subscriptions/s/a b").getResource());
        // An int is refused as the target of a reference property such as hasLease, with
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> blob.setReference(AzureKosTerms.hasLease, 3));
    }

    @Test
    void referencesToOtherResourcesAndTheCatalogUseTheirNodes() {
        AzureContainer container = generator.generateAzureContainer(null, null, "c");
        AzureBlob blob = generator.generateAzureBlob(null, null, "c/b");
        Resource catalog = model.createResource("https://example.org/catalog/x");
        // containsBlob and addToCatalog each return the container, so the calls chain; their
        // statements point at the blob's own node and, through KosTerms.inCatalog, at the catalog
        // resource.
        container.containsBlob(blob).addToCatalog(catalog).emit();

        assertTrue(model.contains(container.getResource(), AzureKosTerms.containsBlob, blob.getResource()));
        assertTrue(model.contains(container.getResource(), KosTerms.inCatalog, catalog));
    }
}
