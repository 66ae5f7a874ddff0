/*
 * Backs the AzureBlob interface with the stateful generator base, handing it the model, the name
 * and the AzureBlob type.
 */
package org.garvora.azure;

import org.garvora.AzureKosTerms;

public class AzureBlobImpl
extends org.garvora.KosStatefulResourceGenerator.Impl
implements org.garvora.azure.AzureBlob {

  public AzureBlobImpl(org.apache.jena.rdf.model.Model model, String resourceName) {
    super(model, resourceName, AzureKosTerms.AzureBlob);
  }
}
