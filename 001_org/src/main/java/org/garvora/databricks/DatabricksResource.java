package org.garvora.databricks;

import java.util.function.Supplier;

import org.apache.jena.rdf.model.Literal;
import org.garvora.DatabricksKosTerms;
import org.garvora.KosStatefulResourceGenerator;
import org.garvora.kos.DataResource;
import org.garvora.kos.DatabaseTable;
import org.garvora.kos.Resource;
import org.garvora.kos.Table;

/**
* *********************************************************************************
* A Database resource is a physical resource in a databrick workspace
* e.g. a Notebook,    file directory     pipeline task cluster etc
* *********************************************************************************
*/
@SuppressWarnings("unchecked")
public interface DatabricksResource extends KosStatefulResourceGenerator,
           DatabricksTable,
           Resource,
           DatabaseTable,
           DataResource,
           Table {

	/**
	 * These setters return DatabricksResource. On a DatabricksJob or DatabricksNotebook, a chain
	 * continues with this wider type and needs a cast to reach the subtype's setters again.
	 */
	public default DatabricksResource workspacePath(String literal) {
		return (DatabricksResource) setLiteral(DatabricksKosTerms.workspacePath, literal);
	}

	public default DatabricksResource workspacePath(Literal literal) {
		return (DatabricksResource) setLiteral(DatabricksKosTerms.workspacePath, literal);
	}

	public default DatabricksResource workspacePath(Iterable literals) {
		literals.forEach(lit -> setLiteral(DatabricksKosTerms.workspacePath, lit));
		return this;
	}

	/**
	 * A NullPointerException from supplier.get() or setLiteral is swallowed, and this is returned
	 * either way. Any other exception reaches the caller.
	 */
	public default DatabricksResource workspacePath(Supplier supplier) {
		try {
			setLiteral(DatabricksKosTerms.workspacePath, supplier.get());
			return this;
        } catch (NullPointerException e) {
        	return this;
        }
	}

}
