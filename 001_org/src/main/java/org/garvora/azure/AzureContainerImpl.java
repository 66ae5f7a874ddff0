/*
 * Backs the AzureContainer interface with the stateful generator base, handing it the model, the
 * name and the AzureContainer type.
 */
package org.garvora.azure;

import org.garvora.AzureKosTerms;

public class AzureContainerImpl
extends org.garvora.KosStatefulResourceGenerator.Impl
implements org.garvora.azure.AzureContainer {

  public AzureContainerImpl(org.apache.jena.rdf.model.Model model, String resourceName) {
    super(model, resourceName, AzureKosTerms.AzureContainer);
  }
}
