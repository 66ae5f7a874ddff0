package org.garvora.kos;

import java.util.function.Supplier;

import org.apache.jena.rdf.model.Literal;
import org.garvora.KosStatefulResourceGenerator;
import org.garvora.KosTerms;

/**
 * The definitionSql and definitionSqlDescription setters write their own KosTerms properties and
 * return the resource typed as DatabaseView.
 */
public interface DatabaseView extends KosStatefulResourceGenerator, DatabaseTable, DataResource, Resource, Table {
    /**
     * A CREATE VIEW statement that describes the transform applied to the contents of the source tables to generate the content of this view.
     */
    default DatabaseView definitionSql(String literal) {
        return (DatabaseView)setLiteral(KosTerms.definitionSql, literal);
    }

    /**
     * A CREATE VIEW statement that describes the transform applied to the contents of the source tables to generate the content of this view.
     */
    default DatabaseView definitionSql(Literal literal) {
        return (DatabaseView)setLiteral(KosTerms.definitionSql, literal);
    }

    /**
     * A CREATE VIEW statement that describes the transform applied to the contents of the source tables to generate the content of this view.
     */
    default DatabaseView definitionSql(Iterable literals) {
        // Each element goes to its own setLiteral call, in iteration order. An empty iterable
        // changes nothing, and a null one throws NullPointerException.
        literals.forEach(lit -> setLiteral(KosTerms.definitionSql, lit));
        return this;
    }

    /**
     * A CREATE VIEW statement that describes the transform applied to the contents of the source tables to generate the content of this view.
     */
    default DatabaseView definitionSql(Supplier supplier) {
        // A NullPointerException from supplier.get() or setLiteral is caught and this is
        // returned, with the property unset. Any other exception reaches the caller.
        try {
            setLiteral(KosTerms.definitionSql, supplier.get());
            return this;
        } catch (NullPointerException npe) {
            return this;
        }
    }

    /**
     * A documentation string describing the transform specified in the definition SQL for a Database View
     */
    default DatabaseView definitionSqlDescription(String literal) {
        return (DatabaseView)setLiteral(KosTerms.definitionSqlDescription, literal);
    }

    /**
     * A documentation string describing the transform specified in the definition SQL for a Database View
     */
    default DatabaseView definitionSqlDescription(Literal literal) {
        return (DatabaseView)setLiteral(KosTerms.definitionSqlDescription, literal);
    }

    /**
     * A documentation string describing the transform specified in the definition SQL for a Database View
     */
    default DatabaseView definitionSqlDescription(Iterable literals) {
        // Each element goes to its own setLiteral call. An empty iterable changes nothing, and a
        // null iterable throws NullPointerException.
        literals.forEach(lit -> setLiteral(KosTerms.definitionSqlDescription, lit));
        return this;
    }

    /**
     * A documentation string describing the transform specified in the definition SQL for a Database View
     */
    default DatabaseView definitionSqlDescription(Supplier supplier) {
        // A NullPointerException from the supplier or setLiteral is swallowed, and the resource is
        // returned unchanged. Any other exception reaches the caller.
        try {
            setLiteral(KosTerms.definitionSqlDescription, supplier.get());
            return this;
        } catch (NullPointerException npe) {
            return this;
        }
    }

}
