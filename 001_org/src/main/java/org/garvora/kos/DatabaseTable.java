package org.garvora.kos;

import java.math.BigInteger;
import java.util.function.Supplier;

import org.apache.jena.rdf.model.Literal;
import org.garvora.KosStatefulResourceGenerator;
import org.garvora.KosTerms;

/**
 * Each tableSize overload writes KosTerms.tableSize and returns the resource typed as
 * DatabaseTable, so calls can be chained.
 */
public interface DatabaseTable extends KosStatefulResourceGenerator, Table, DataResource, Resource {
    /**
     * Number of bytes that this table consumes in storage.
     */
    default DatabaseTable tableSize(BigInteger literal) {
        return (DatabaseTable)setLiteral(KosTerms.tableSize, literal);
    }

    /**
     * Number of bytes that this table consumes in storage.
     */
    default DatabaseTable tableSize(Integer literal) {
        return (DatabaseTable)setLiteral(KosTerms.tableSize, literal);
    }

    /**
     * Number of bytes that this table consumes in storage.
     */
    default DatabaseTable tableSize(Literal literal) {
        return (DatabaseTable)setLiteral(KosTerms.tableSize, literal);
    }

    /**
     * Number of bytes that this table consumes in storage.
     */
    default DatabaseTable tableSize(Iterable literals) {
        // Each element goes to its own setLiteral call, in iteration order. An empty iterable
        // changes nothing, and a null one throws NullPointerException.
        literals.forEach(lit -> setLiteral(KosTerms.tableSize, lit));
        return this;
    }

    /**
     * Number of bytes that this table consumes in storage.
     */
    default DatabaseTable tableSize(Supplier supplier) {
        // A NullPointerException from the supplier or from setLiteral is swallowed and this is
        // still returned. Any other exception reaches the caller.
        try {
            setLiteral(KosTerms.tableSize, supplier.get());
            return this;
        } catch (NullPointerException npe) {
            return this;
        }
    }

}
