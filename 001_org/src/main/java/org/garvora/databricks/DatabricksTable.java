/*
 * Provides chainable setters for seven literal properties of a table resource: file count,
 * location, partition columns, provider, size, type and version. Each property has a typed
 * overload, a Jena Literal overload, an Iterable overload and a Supplier overload, and all of them
 * pass the matching DatabricksKosTerms property to setLiteral. DatabricksJob, DatabricksNotebook
 * and DatabricksResource all extend this interface and share these setters. Because the setters
 * return DatabricksTable, a call chained after one of them sees only this interface's methods
 * unless the caller casts back.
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
* A databricks table Can be in the hive metastore or in S3 filestore
* *********************************************************************************
*/
@SuppressWarnings("unchecked")
public interface DatabricksTable extends KosStatefulResourceGenerator,
           DatabaseTable,
           DataResource,
           Resource,
           Table {

	/**
	 * File count takes a Long while size and version take an Integer. A count above 2147483647
	 * therefore fits here, but the same number cannot reach the size setter's typed overload.
	 */
	public default DatabricksTable databricksTableFileCount(Long literal) {
		return (DatabricksTable) setLiteral(DatabricksKosTerms.databricksTableFileCount, literal);
	}

	public default DatabricksTable databricksTableFileCount(Literal literal) {
		return (DatabricksTable) setLiteral(DatabricksKosTerms.databricksTableFileCount, literal);
	}

	/**
	 * Each element becomes one setLiteral call. An empty Iterable sets nothing, and a null one
	 * throws NullPointerException before any call.
	 */
	public default DatabricksTable databricksTableFileCount(Iterable literals) {
		literals.forEach(lit -> setLiteral(DatabricksKosTerms.databricksTableFileCount, lit));
		return this;
	}

	/**
	 * A NullPointerException from supplier.get() or setLiteral is dropped and this is returned;
	 * any other exception reaches the caller.
	 */
	public default DatabricksTable databricksTableFileCount(Supplier supplier) {
		// For example, () -> null passes null on to setLiteral, and the call is dropped silently
		// only if that throws NullPointerException.
		try {
			setLiteral(DatabricksKosTerms.databricksTableFileCount, supplier.get());
			return this;
        } catch (NullPointerException e) {
        	return this;
        }
	}

	/**
	 * Location, partition columns, provider and type all take a String in their typed overload and
	 * follow the same four-overload pattern as file count.
	 */
	public default DatabricksTable databricksTableLocation(String literal) {
		return (DatabricksTable) setLiteral(DatabricksKosTerms.databricksTableLocation, literal);
	}

	public default DatabricksTable databricksTableLocation(Literal literal) {
		return (DatabricksTable) setLiteral(DatabricksKosTerms.databricksTableLocation, literal);
	}

	public default DatabricksTable databricksTableLocation(Iterable literals) {
		literals.forEach(lit -> setLiteral(DatabricksKosTerms.databricksTableLocation, lit));
		return this;
	}

	public default DatabricksTable databricksTableLocation(Supplier supplier) {
		try {
			setLiteral(DatabricksKosTerms.databricksTableLocation, supplier.get());
			return this;
        } catch (NullPointerException e) {
        	return this;
        }
	}

	public default DatabricksTable databricksTablePartitionColumns(String literal) {
		return (DatabricksTable) setLiteral(DatabricksKosTerms.databricksTablePartitionColumns, literal);
	}

	public default DatabricksTable databricksTablePartitionColumns(Literal literal) {
		return (DatabricksTable) setLiteral(DatabricksKosTerms.databricksTablePartitionColumns, literal);
	}

	/**
	 * Passing several values through this Iterable overload makes one setLiteral call per value,
	 * all under databricksTablePartitionColumns.
	 */
	public default DatabricksTable databricksTablePartitionColumns(Iterable literals) {
		literals.forEach(lit -> setLiteral(DatabricksKosTerms.databricksTablePartitionColumns, lit));
		return this;
	}

	public default DatabricksTable databricksTablePartitionColumns(Supplier supplier) {
		try {
			setLiteral(DatabricksKosTerms.databricksTablePartitionColumns, supplier.get());
			return this;
        } catch (NullPointerException e) {
        	return this;
        }
	}

	public default DatabricksTable databricksTableProvider(String literal) {
		return (DatabricksTable) setLiteral(DatabricksKosTerms.databricksTableProvider, literal);
	}

	public default DatabricksTable databricksTableProvider(Literal literal) {
		return (DatabricksTable) setLiteral(DatabricksKosTerms.databricksTableProvider, literal);
	}

	public default DatabricksTable databricksTableProvider(Iterable literals) {
		literals.forEach(lit -> setLiteral(DatabricksKosTerms.databricksTableProvider, lit));
		return this;
	}

	public default DatabricksTable databricksTableProvider(Supplier supplier) {
		try {
			setLiteral(DatabricksKosTerms.databricksTableProvider, supplier.get());
			return this;
        } catch (NullPointerException e) {
        	return this;
        }
	}

	/**
	 * Size and version take an Integer. Their Literal overloads accept a value the caller has
	 * already built, for example one whose datatype differs from the Java type.
	 */
	public default DatabricksTable databricksTableSize(Integer literal) {
		return (DatabricksTable) setLiteral(DatabricksKosTerms.databricksTableSize, literal);
	}

	public default DatabricksTable databricksTableSize(Literal literal) {
		return (DatabricksTable) setLiteral(DatabricksKosTerms.databricksTableSize, literal);
	}

	public default DatabricksTable databricksTableSize(Iterable literals) {
		literals.forEach(lit -> setLiteral(DatabricksKosTerms.databricksTableSize, lit));
		return this;
	}

	public default DatabricksTable databricksTableSize(Supplier supplier) {
		try {
			setLiteral(DatabricksKosTerms.databricksTableSize, supplier.get());
			return this;
        } catch (NullPointerException e) {
        	return this;
        }
	}

	public default DatabricksTable databricksTableType(String literal) {
		return (DatabricksTable) setLiteral(DatabricksKosTerms.databricksTableType, literal);
	}

	public default DatabricksTable databricksTableType(Literal literal) {
		return (DatabricksTable) setLiteral(DatabricksKosTerms.databricksTableType, literal);
	}

	public default DatabricksTable databricksTableType(Iterable literals) {
		literals.forEach(lit -> setLiteral(DatabricksKosTerms.databricksTableType, lit));
		return this;
	}

	public default DatabricksTable databricksTableType(Supplier supplier) {
		try {
			setLiteral(DatabricksKosTerms.databricksTableType, supplier.get());
			return this;
        } catch (NullPointerException e) {
        	return this;
        }
	}

	/**
	 * The version setters have the same overloads as size, and the cast result depends on what
	 * setLiteral returns, as with the other typed overloads.
	 */
	public default DatabricksTable databricksTableVersion(Integer literal) {
		return (DatabricksTable) setLiteral(DatabricksKosTerms.databricksTableVersion, literal);
	}

	public default DatabricksTable databricksTableVersion(Literal literal) {
		return (DatabricksTable) setLiteral(DatabricksKosTerms.databricksTableVersion, literal);
	}

	public default DatabricksTable databricksTableVersion(Iterable literals) {
		literals.forEach(lit -> setLiteral(DatabricksKosTerms.databricksTableVersion, lit));
		return this;
	}

	/**
	 * The return sits both inside the try and in the catch, so the caller receives this unless an
	 * exception other than NullPointerException escapes.
	 */
	public default DatabricksTable databricksTableVersion(Supplier supplier) {
		try {
			setLiteral(DatabricksKosTerms.databricksTableVersion, supplier.get());
			return this;
        } catch (NullPointerException e) {
        	return this;
        }
	}

}
