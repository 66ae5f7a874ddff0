package org.garvora.kos;

import java.util.function.Supplier;

import org.apache.jena.rdf.model.Literal;
import org.garvora.DwKosTerms;
import org.garvora.KosStatefulResourceGenerator;

/**
 * The Supplier setters catch only NullPointerException, so other exceptions still propagate.
 */
public interface DatadotworldTable extends KosStatefulResourceGenerator, DatadotworldResource, Table, DataResource, Resource {
    /**
     * The spreadsheet worksheet or sheet tab’s metadata that provide information on the content of the table uploaded to data.world.  Only valid for Excel and Google Sheets uploads to data.world.
     */
    default DatadotworldTable sheetName(String literal) {
        return (DatadotworldTable)setLiteral(DwKosTerms.sheetName, literal);
    }

    /**
     * The spreadsheet worksheet or sheet tab’s metadata that provide information on the content of the table uploaded to data.world.  Only valid for Excel and Google Sheets uploads to data.world.
     */
    default DatadotworldTable sheetName(Literal literal) {
        return (DatadotworldTable)setLiteral(DwKosTerms.sheetName, literal);
    }

    /**
     * The spreadsheet worksheet or sheet tab’s metadata that provide information on the content of the table uploaded to data.world.  Only valid for Excel and Google Sheets uploads to data.world.
     */
    default DatadotworldTable sheetName(Iterable literals) {
        // Each element goes to its own setLiteral call. An empty iterable changes nothing, and a
        // null one throws NullPointerException.
        literals.forEach(lit -> setLiteral(DwKosTerms.sheetName, lit));
        return this;
    }

    /**
     * The spreadsheet worksheet or sheet tab’s metadata that provide information on the content of the table uploaded to data.world.  Only valid for Excel and Google Sheets uploads to data.world.
     */
    default DatadotworldTable sheetName(Supplier supplier) {
        // A NullPointerException from supplier.get() or setLiteral is caught, and this is
        // returned either way. Any other exception reaches the caller.
        try {
            setLiteral(DwKosTerms.sheetName, supplier.get());
            return this;
        } catch (NullPointerException npe) {
            return this;
        }
    }

    /**
     * Links an instance of data.world Column with an instance of this Table.  This is equivalent to dwext:hasColumn in data.world ontology
     */
    default DatadotworldTable containsColumn(DatadotworldColumn reference) {
        return (DatadotworldTable)setReference(DwKosTerms.containsColumn, reference);
    }

    /**
     * Links an instance of data.world Column with an instance of this Table.  This is equivalent to dwext:hasColumn in data.world ontology
     */
    default DatadotworldTable containsColumn(org.apache.jena.rdf.model.Resource reference) {
        return (DatadotworldTable)setReference(DwKosTerms.containsColumn, reference);
    }

    /**
     * Links an instance of data.world Column with an instance of this Table.  This is equivalent to dwext:hasColumn in data.world ontology
     */
    default DatadotworldTable containsColumn(String reference) {
        return (DatadotworldTable)setReference(DwKosTerms.containsColumn, reference);
    }

    /**
     * Links an instance of data.world Column with an instance of this Table.  This is equivalent to dwext:hasColumn in data.world ontology
     */
    default DatadotworldTable containsColumn(Iterable references) {
        // Each element goes to its own setReference call, in iteration order. A null iterable
        // throws NullPointerException.
        references.forEach(ref -> setReference(DwKosTerms.containsColumn, ref));
        return this;
    }

    /**
     * Links an instance of data.world Column with an instance of this Table.  This is equivalent to dwext:hasColumn in data.world ontology
     */
    default DatadotworldTable containsColumn(Supplier supplier) {
        // Only NullPointerException is swallowed here. Any other exception from the supplier or
        // setReference reaches the caller.
        try {
            setReference(DwKosTerms.containsColumn, supplier.get());
        } catch (NullPointerException npe) {
        }
        return this;
    }

    /**
     * Links a data.world table that is generated from another system (i.e. Excel or Google Sheet) to the system’s Table that the data.world Table is generated from.
     */
    default DatadotworldTable virtualizedFrom(Table reference) {
        return (DatadotworldTable)setReference(DwKosTerms.virtualizedFrom, reference);
    }

    /**
     * Links a data.world table that is generated from another system (i.e. Excel or Google Sheet) to the system’s Table that the data.world Table is generated from.
     */
    default DatadotworldTable virtualizedFrom(org.apache.jena.rdf.model.Resource reference) {
        return (DatadotworldTable)setReference(DwKosTerms.virtualizedFrom, reference);
    }

    /**
     * Links a data.world table that is generated from another system (i.e. Excel or Google Sheet) to the system’s Table that the data.world Table is generated from.
     */
    default DatadotworldTable virtualizedFrom(String reference) {
        return (DatadotworldTable)setReference(DwKosTerms.virtualizedFrom, reference);
    }

    /**
     * Links a data.world table that is generated from another system (i.e. Excel or Google Sheet) to the system’s Table that the data.world Table is generated from.
     */
    default DatadotworldTable virtualizedFrom(Iterable references) {
        // Each element goes to its own setReference call. An empty iterable adds no link and still
        // returns this.
        references.forEach(ref -> setReference(DwKosTerms.virtualizedFrom, ref));
        return this;
    }

    /**
     * Links a data.world table that is generated from another system (i.e. Excel or Google Sheet) to the system’s Table that the data.world Table is generated from.
     */
    default DatadotworldTable virtualizedFrom(Supplier supplier) {
        // Only NullPointerException is swallowed. Other exceptions propagate, as in the literal
        // Supplier setters.
        try {
            setReference(DwKosTerms.virtualizedFrom, supplier.get());
        } catch (NullPointerException npe) {
        }
        return this;
    }

}
