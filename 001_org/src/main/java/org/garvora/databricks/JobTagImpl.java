package org.garvora.databricks;

import java.util.ArrayList;
import java.util.List;

import org.garvora.DatabricksKosTerms;

public class JobTagImpl 
extends org.garvora.KosStatefulResourceGenerator.Impl 
implements org.garvora.databricks.JobTag {


  /**
   * DatabricksKosTerms.JobTag is passed as the resource type.
   */
  public JobTagImpl(org.apache.jena.rdf.model.Model model, String resourceName) {
    super(model, resourceName, DatabricksKosTerms.JobTag);  
  }
  
  
  @Override
  public org.garvora.databricks.JobTag validate() throws org.garvora.KosValidationException {
    boolean validationResult = true;
    List<String> fails = new ArrayList<>();
    // Every check runs, even after one fails, so fails holds the messages of all of them.
    // jobTagKey is required; jobTagValue has no cardinality check.
    validationResult = checkMinCardinality("https://open-kos.org/ext/kos-databricks/jobTagKey", 1, fails) && validationResult;
    validationResult = checkDatatype("https://open-kos.org/ext/kos-databricks/jobTagKey", "http://www.w3.org/2001/XMLSchema#string", fails) && validationResult;
    validationResult = checkDatatype("https://open-kos.org/ext/kos-databricks/jobTagValue", "http://www.w3.org/2001/XMLSchema#string", fails) && validationResult;
  
    // Any failure throws with the collected messages; otherwise this is returned.
    if (!validationResult) {
        throw new org.garvora.KosValidationException(fails);
    }
    return this;
  }


}
