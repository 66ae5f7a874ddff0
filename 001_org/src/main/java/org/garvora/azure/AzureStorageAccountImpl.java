package org.garvora.azure;

import org.garvora.AzureKosTerms;

/**
 * Backs the AzureStorageAccount interface with the stateful generator base, handing it the model,
 * the name and the AzureStorageAccount type.
 */
public class AzureStorageAccountImpl
extends org.garvora.KosStatefulResourceGenerator.Impl
implements org.garvora.azure.AzureStorageAccount {

  public AzureStorageAccountImpl(org.apache.jena.rdf.model.Model model, String resourceName) {
    super(model, resourceName, AzureKosTerms.AzureStorageAccount);
  }
}
