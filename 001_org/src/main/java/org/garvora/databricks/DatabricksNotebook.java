/*
 * Adds one reference property, hasLanguage, to a notebook resource, on top of the workspace and
 * table setters it inherits. Callers can pass a DatabricksNotebookLanguageEnum constant, a Jena
 * Resource, a String, an Iterable or a Supplier. Each path ends in setReference under the
 * hasLanguage term.
 */
package org.garvora.databricks;

import java.util.function.Supplier;

import org.garvora.DatabricksKosTerms;
import org.garvora.KosStatefulResourceGenerator;
import org.garvora.kos.DataResource;
import org.garvora.kos.DatabaseTable;
import org.garvora.kos.Resource;
import org.garvora.kos.Table;

/**
* *********************************************************************************
* A Databricks selfcontained module of text ans procedrurl code and markep   Cam also contain jvascript
* *********************************************************************************
*/
@SuppressWarnings("unchecked")
public interface DatabricksNotebook extends KosStatefulResourceGenerator,
           DatabricksResource,
           DatabaseTable,
           DataResource,
           DatabricksTable,
           Resource,
           Table {

	/**
	 * The enum value goes to setReference as it is, and the result is cast to DatabricksNotebook,
	 * which throws ClassCastException if setReference returns some other type.
	 */
	public default DatabricksNotebook hasLanguage(DatabricksKosTerms.DatabricksNotebookLanguageEnum reference) {
		return (DatabricksNotebook) setReference(DatabricksKosTerms.hasLanguage, reference);
	}

	public default DatabricksNotebook hasLanguage(org.apache.jena.rdf.model.Resource reference) {
		return (DatabricksNotebook) setReference(DatabricksKosTerms.hasLanguage, reference);
	}

	public default DatabricksNotebook hasLanguage(String reference) {
		return (DatabricksNotebook) setReference(DatabricksKosTerms.hasLanguage, reference);
	}

	/**
	 * Each element gets its own setReference call. An empty Iterable makes no call, and a null one
	 * throws NullPointerException.
	 */
	public default DatabricksNotebook hasLanguage(Iterable references) {
		references.forEach(ref -> setReference(DatabricksKosTerms.hasLanguage, ref));
		return this;
	}

	/**
	 * A null supplier, or a NullPointerException from setReference, is swallowed and this is
	 * returned so the chain continues. Any other exception still reaches the caller.
	 */
	public default DatabricksNotebook hasLanguage(Supplier supplier) {
		try {
			setReference(DatabricksKosTerms.hasLanguage, supplier.get());
        } catch (NullPointerException e) {
        	
        }
		return this;
	}

}
