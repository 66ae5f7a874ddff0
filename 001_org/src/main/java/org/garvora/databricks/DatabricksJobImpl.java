/*
 * Concrete job resource that combines the shared KosStatefulResourceGenerator.Impl base with the
 * DatabricksJob default setters. The constructor fixes the type term, the setters record values
 * through the base, and validate checks the recorded properties. If any check fails, validate
 * throws one exception listing every error it found.
 */
package org.garvora.databricks;

import java.util.ArrayList;
import java.util.List;

import org.apache.jena.rdf.model.Model;
import org.garvora.DatabricksKosTerms;
import org.garvora.KosStatefulResourceGenerator;
import org.garvora.KosValidationException;

@SuppressWarnings("unchecked")
public class DatabricksJobImpl extends KosStatefulResourceGenerator.Impl 
               implements DatabricksJob {
	
	/**
	 * The model and iri are passed through unchanged, and the third argument sets the type term to
	 * DatabricksJob.
	 */
	public  DatabricksJobImpl(Model model, String iri) {
		super(model, iri, DatabricksKosTerms.DatabricksJob);
	}
	
	@Override
	public DatabricksJob validate() throws KosValidationException {
		boolean valid = true;
		List<String> errors = new ArrayList<>();
		// Every check runs, even after one fails, so errors holds every problem found.
		valid = checkDatatype("https://open-kos.org/ext/kos-databricks/containsCluster","https://open-kos.org/ext/kos-databricks/DatabricksComputeCluster", errors) && valid;
		// If no task has been set, this check fails while the remaining type checks still run. The
		// exception then lists that error together with any type errors.
		valid = checkMinCardinality("https://open-kos.org/ext/kos-databricks/containsTask", 1, errors) && valid;
		valid = checkDatatype("https://open-kos.org/ext/kos-databricks/containsTask","https://open-kos.org/ext/kos-databricks/DatabricksTask", errors) && valid;
		valid = checkDatatype("https://open-kos.org/ext/kos-databricks/format","http://www.w3.org/2001/XMLSchema#string", errors) && valid;
		valid = checkDatatype("https://open-kos.org/ext/kos-databricks/hasGitSource","https://open-kos.org/ext/kos-databricks/GitSource", errors) && valid;
		valid = checkDatatype("https://open-kos.org/ext/kos-databricks/hasJobSchedule","https://open-kos.org/ext/kos-databricks/DatabricksJobSchedule", errors) && valid;
		valid = checkDatatype("https://open-kos.org/ext/kos-databricks/hasJobTag","https://open-kos.org/ext/kos-databricks/JobTag", errors) && valid;
		valid = checkDatatype("https://open-kos.org/ext/kos-databricks/hasNotification","https://open-kos.org/ext/kos-databricks/DatabricksNotification", errors) && valid;
		valid = checkDatatype("https://open-kos.org/ext/kos-databricks/jobCreatedBy","http://www.w3.org/2001/XMLSchema#string", errors) && valid;
		valid = checkDatatype("https://open-kos.org/ext/kos-databricks/jobRunAs","http://www.w3.org/2001/XMLSchema#string", errors) && valid;
		valid = checkDatatype("https://open-kos.org/ext/kos-databricks/jobTimeout","http://www.w3.org/2001/XMLSchema#int", errors) && valid;
		valid = checkDatatype("https://open-kos.org/ext/kos-databricks/maxConcurrentRuns","http://www.w3.org/2001/XMLSchema#int", errors) && valid;
		// Nothing is thrown until all twelve checks have run. A single KosValidationException then
		// carries the whole errors list, and on success the same object is returned so calls can
		// chain.
		if (!valid) {
			throw new KosValidationException(errors);
		}
		return this;
	}

}
