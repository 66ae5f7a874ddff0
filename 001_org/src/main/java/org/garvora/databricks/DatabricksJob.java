/*
 * Gives a job resource chainable setters for five literal properties (format, jobCreatedBy,
 * jobRunAs, jobTimeout, maxConcurrentRuns) and six reference properties (containsCluster,
 * containsTask, hasGitSource, hasJobSchedule, hasJobTag, hasNotification). Each setter hands a
 * DatabricksKosTerms property and a value to the inherited setLiteral or setReference, so the
 * interface keeps no state of its own. Every property has overloads for one value, for an Iterable
 * of values and for a Supplier. Those overloads all return a DatabricksJob. Through
 * DatabricksResource and DatabricksTable it also inherits workspacePath and the table setters, but
 * those return the narrower interface types, so a chain that calls one of them loses the
 * DatabricksJob methods unless the caller casts back.
 */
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
* A Job is a record of an attempt to run a task, pipeline or other action using Databricks. A job
* may run on multiple clusters or interacts with systems outside Databricks.    A job may   has multiple
* Databricks Task instances
* *********************************************************************************
*/
@SuppressWarnings("unchecked")
public interface DatabricksJob extends KosStatefulResourceGenerator,
           DatabricksResource,
           DatabaseTable,
           DataResource,
           DatabricksTable,
           Resource,
           Table {

	/**
	 * The single-value overloads cast whatever setLiteral returns to DatabricksJob, so a result of
	 * another type would throw ClassCastException. The Iterable and Supplier overloads skip that
	 * cast and return this directly.
	 */
	public default DatabricksJob format(String literal) {
		return (DatabricksJob) setLiteral(DatabricksKosTerms.format, literal);
	}

	public default DatabricksJob format(Literal literal) {
		return (DatabricksJob) setLiteral(DatabricksKosTerms.format, literal);
	}

	/**
	 * The raw Iterable types each element as Object, and each element gets its own call. For
	 * example, a list of two strings produces two setLiteral calls under format. An empty Iterable
	 * makes no call, and a null one throws NullPointerException before anything is set.
	 */
	public default DatabricksJob format(Iterable literals) {
		literals.forEach(lit -> setLiteral(DatabricksKosTerms.format, lit));
		return this;
	}

	/**
	 * A NullPointerException from supplier.get() or from setLiteral is caught and dropped, and the
	 * caller gets this back; any other exception reaches the caller.
	 */
	public default DatabricksJob format(Supplier supplier) {
		// A null supplier ends up here too: supplier.get() throws NullPointerException, the catch
		// returns this, and no setLiteral call is made.
		try {
			setLiteral(DatabricksKosTerms.format, supplier.get());
			return this;
        } catch (NullPointerException e) {
        	return this;
        }
	}

	/**
	 * jobCreatedBy and jobRunAs follow the same four-overload pattern as format, and
	 * DatabricksJobImpl.validate checks both against xsd:string.
	 */
	public default DatabricksJob jobCreatedBy(String literal) {
		return (DatabricksJob) setLiteral(DatabricksKosTerms.jobCreatedBy, literal);
	}

	public default DatabricksJob jobCreatedBy(Literal literal) {
		return (DatabricksJob) setLiteral(DatabricksKosTerms.jobCreatedBy, literal);
	}

	public default DatabricksJob jobCreatedBy(Iterable literals) {
		literals.forEach(lit -> setLiteral(DatabricksKosTerms.jobCreatedBy, lit));
		return this;
	}

	public default DatabricksJob jobCreatedBy(Supplier supplier) {
		try {
			setLiteral(DatabricksKosTerms.jobCreatedBy, supplier.get());
			return this;
        } catch (NullPointerException e) {
        	return this;
        }
	}

	public default DatabricksJob jobRunAs(String literal) {
		return (DatabricksJob) setLiteral(DatabricksKosTerms.jobRunAs, literal);
	}

	public default DatabricksJob jobRunAs(Literal literal) {
		return (DatabricksJob) setLiteral(DatabricksKosTerms.jobRunAs, literal);
	}

	public default DatabricksJob jobRunAs(Iterable literals) {
		literals.forEach(lit -> setLiteral(DatabricksKosTerms.jobRunAs, lit));
		return this;
	}

	public default DatabricksJob jobRunAs(Supplier supplier) {
		try {
			setLiteral(DatabricksKosTerms.jobRunAs, supplier.get());
			return this;
        } catch (NullPointerException e) {
        	return this;
        }
	}

	/**
	 * jobTimeout and maxConcurrentRuns take an Integer, which matches the xsd:int type that
	 * validate pairs with them. The Literal overload lets a caller pass a Jena Literal that is
	 * already built instead of a Java number.
	 */
	public default DatabricksJob jobTimeout(Integer literal) {
		return (DatabricksJob) setLiteral(DatabricksKosTerms.jobTimeout, literal);
	}

	public default DatabricksJob jobTimeout(Literal literal) {
		return (DatabricksJob) setLiteral(DatabricksKosTerms.jobTimeout, literal);
	}

	public default DatabricksJob jobTimeout(Iterable literals) {
		literals.forEach(lit -> setLiteral(DatabricksKosTerms.jobTimeout, lit));
		return this;
	}

	public default DatabricksJob jobTimeout(Supplier supplier) {
		try {
			setLiteral(DatabricksKosTerms.jobTimeout, supplier.get());
			return this;
        } catch (NullPointerException e) {
        	return this;
        }
	}

	/**
	 * The Iterable form below works like the other literal properties, so two Integers give two
	 * separate setLiteral calls under maxConcurrentRuns.
	 */
	public default DatabricksJob maxConcurrentRuns(Integer literal) {
		return (DatabricksJob) setLiteral(DatabricksKosTerms.maxConcurrentRuns, literal);
	}

	public default DatabricksJob maxConcurrentRuns(Literal literal) {
		return (DatabricksJob) setLiteral(DatabricksKosTerms.maxConcurrentRuns, literal);
	}

	public default DatabricksJob maxConcurrentRuns(Iterable literals) {
		literals.forEach(lit -> setLiteral(DatabricksKosTerms.maxConcurrentRuns, lit));
		return this;
	}

	public default DatabricksJob maxConcurrentRuns(Supplier supplier) {
		try {
			setLiteral(DatabricksKosTerms.maxConcurrentRuns, supplier.get());
			return this;
        } catch (NullPointerException e) {
        	return this;
        }
	}

	/**
	 * Reference setters have one more single-value form than literal setters: a typed KOS object,
	 * a Jena Resource or a String, each passed to setReference under the same property.
	 */
	public default DatabricksJob containsCluster(DatabricksComputeCluster reference) {
		return (DatabricksJob) setReference(DatabricksKosTerms.containsCluster, reference);
	}

	public default DatabricksJob containsCluster(org.apache.jena.rdf.model.Resource reference) {
		return (DatabricksJob) setReference(DatabricksKosTerms.containsCluster, reference);
	}

	public default DatabricksJob containsCluster(String reference) {
		return (DatabricksJob) setReference(DatabricksKosTerms.containsCluster, reference);
	}

	/**
	 * Each element becomes its own setReference call, so three clusters in a list give three calls
	 * under containsCluster. A null Iterable throws before the first call.
	 */
	public default DatabricksJob containsCluster(Iterable references) {
		references.forEach(ref -> setReference(DatabricksKosTerms.containsCluster, ref));
		return this;
	}

	/**
	 * Like the literal Supplier setters, this one ignores only NullPointerException. Any other
	 * exception from the supplier or from setReference reaches the caller, and this is returned
	 * only when no other exception is thrown.
	 */
	public default DatabricksJob containsCluster(Supplier supplier) {
		// A supplier that returns null passes null on to setReference. Whether that throws is
		// decided there, and only a NullPointerException would be hidden from the caller.
		try {
			setReference(DatabricksKosTerms.containsCluster, supplier.get());
        } catch (NullPointerException e) {
        	
        }
		return this;
	}

	/**
	 * containsTask is the only job property with a minimum count. Besides the check against the
	 * DatabricksTask type, validate runs checkMinCardinality with 1 on it, so a job needs at least
	 * one containsTask value to pass.
	 */
	public default DatabricksJob containsTask(DatabricksTask reference) {
		return (DatabricksJob) setReference(DatabricksKosTerms.containsTask, reference);
	}

	public default DatabricksJob containsTask(org.apache.jena.rdf.model.Resource reference) {
		return (DatabricksJob) setReference(DatabricksKosTerms.containsTask, reference);
	}

	public default DatabricksJob containsTask(String reference) {
		return (DatabricksJob) setReference(DatabricksKosTerms.containsTask, reference);
	}

	public default DatabricksJob containsTask(Iterable references) {
		references.forEach(ref -> setReference(DatabricksKosTerms.containsTask, ref));
		return this;
	}

	public default DatabricksJob containsTask(Supplier supplier) {
		try {
			setReference(DatabricksKosTerms.containsTask, supplier.get());
        } catch (NullPointerException e) {
        	
        }
		return this;
	}

	/**
	 * hasGitSource uses the same shape as containsCluster, and validate checks its values against
	 * the GitSource type IRI.
	 */
	public default DatabricksJob hasGitSource(GitSource reference) {
		return (DatabricksJob) setReference(DatabricksKosTerms.hasGitSource, reference);
	}

	public default DatabricksJob hasGitSource(org.apache.jena.rdf.model.Resource reference) {
		return (DatabricksJob) setReference(DatabricksKosTerms.hasGitSource, reference);
	}

	public default DatabricksJob hasGitSource(String reference) {
		return (DatabricksJob) setReference(DatabricksKosTerms.hasGitSource, reference);
	}

	public default DatabricksJob hasGitSource(Iterable references) {
		references.forEach(ref -> setReference(DatabricksKosTerms.hasGitSource, ref));
		return this;
	}

	public default DatabricksJob hasGitSource(Supplier supplier) {
		try {
			setReference(DatabricksKosTerms.hasGitSource, supplier.get());
        } catch (NullPointerException e) {
        	
        }
		return this;
	}

	/**
	 * hasJobSchedule, hasJobTag and hasNotification repeat this pattern. In each case the typed
	 * overload names the class whose IRI validate pairs with that property.
	 */
	public default DatabricksJob hasJobSchedule(DatabricksJobSchedule reference) {
		return (DatabricksJob) setReference(DatabricksKosTerms.hasJobSchedule, reference);
	}

	public default DatabricksJob hasJobSchedule(org.apache.jena.rdf.model.Resource reference) {
		return (DatabricksJob) setReference(DatabricksKosTerms.hasJobSchedule, reference);
	}

	public default DatabricksJob hasJobSchedule(String reference) {
		return (DatabricksJob) setReference(DatabricksKosTerms.hasJobSchedule, reference);
	}

	public default DatabricksJob hasJobSchedule(Iterable references) {
		references.forEach(ref -> setReference(DatabricksKosTerms.hasJobSchedule, ref));
		return this;
	}

	public default DatabricksJob hasJobSchedule(Supplier supplier) {
		try {
			setReference(DatabricksKosTerms.hasJobSchedule, supplier.get());
        } catch (NullPointerException e) {
        	
        }
		return this;
	}

	public default DatabricksJob hasJobTag(JobTag reference) {
		return (DatabricksJob) setReference(DatabricksKosTerms.hasJobTag, reference);
	}

	public default DatabricksJob hasJobTag(org.apache.jena.rdf.model.Resource reference) {
		return (DatabricksJob) setReference(DatabricksKosTerms.hasJobTag, reference);
	}

	public default DatabricksJob hasJobTag(String reference) {
		return (DatabricksJob) setReference(DatabricksKosTerms.hasJobTag, reference);
	}

	public default DatabricksJob hasJobTag(Iterable references) {
		references.forEach(ref -> setReference(DatabricksKosTerms.hasJobTag, ref));
		return this;
	}

	/**
	 * As with the other reference Supplier setters, the return sits after the try, so both the
	 * normal path and a swallowed NullPointerException hand back this.
	 */
	public default DatabricksJob hasJobTag(Supplier supplier) {
		try {
			setReference(DatabricksKosTerms.hasJobTag, supplier.get());
        } catch (NullPointerException e) {
        	
        }
		return this;
	}

	public default DatabricksJob hasNotification(DatabricksNotification reference) {
		return (DatabricksJob) setReference(DatabricksKosTerms.hasNotification, reference);
	}

	public default DatabricksJob hasNotification(org.apache.jena.rdf.model.Resource reference) {
		return (DatabricksJob) setReference(DatabricksKosTerms.hasNotification, reference);
	}

	public default DatabricksJob hasNotification(String reference) {
		return (DatabricksJob) setReference(DatabricksKosTerms.hasNotification, reference);
	}

	public default DatabricksJob hasNotification(Iterable references) {
		references.forEach(ref -> setReference(DatabricksKosTerms.hasNotification, ref));
		return this;
	}

	/**
	 * This is the last reference property. Its five overloads match those of containsCluster, so a
	 * chain can end here and still hold a DatabricksJob.
	 */
	public default DatabricksJob hasNotification(Supplier supplier) {
		try {
			setReference(DatabricksKosTerms.hasNotification, supplier.get());
        } catch (NullPointerException e) {
        	
        }
		return this;
	}

}
