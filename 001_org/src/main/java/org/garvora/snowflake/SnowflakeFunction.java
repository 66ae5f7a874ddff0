package org.garvora.snowflake;

import java.util.function.Supplier;

import org.apache.jena.rdf.model.Literal;
import org.garvora.KosStatefulResourceGenerator;
import org.garvora.SnowflakeKosTerms;
import org.garvora.kos.DataResource;
import org.garvora.kos.DatabaseFunction;
import org.garvora.kos.Resource;

/**
 * Describes a User-Defined Tavble Function specific to the Snowflake SQL Engine.
 */
public interface SnowflakeFunction extends KosStatefulResourceGenerator, DatabaseObject, DatabaseFunction, DataResource, Resource {
    /**
     * A list of argument types for the function. Multiple argument types are separated by commas.
     */
    default SnowflakeFunction argumentSignature(String literal) {
        // The string is stored as given. Nothing here splits it on commas or checks the listed
        // types.
        return (SnowflakeFunction)setLiteral(SnowflakeKosTerms.argumentSignature, literal);
    }

    /**
     * A list of argument types for the function. Multiple argument types are separated by commas.
     */
    default SnowflakeFunction argumentSignature(Literal literal) {
        return (SnowflakeFunction)setLiteral(SnowflakeKosTerms.argumentSignature, literal);
    }

    /**
     * A list of argument types for the function. Multiple argument types are separated by commas.
     */
    default SnowflakeFunction argumentSignature(Iterable literals) {
        // Each element goes to its own setLiteral call; they are not joined into one
        // comma-separated string. A null iterable throws NullPointerException.
        literals.forEach(lit -> setLiteral(SnowflakeKosTerms.argumentSignature, lit));
        return this;
    }

    /**
     * A list of argument types for the function. Multiple argument types are separated by commas.
     */
    default SnowflakeFunction argumentSignature(Supplier supplier) {
        // A NullPointerException from the supplier or setLiteral is swallowed, and this is
        // returned unchanged by the failed step. Any other exception reaches the caller.
        try {
            setLiteral(SnowflakeKosTerms.argumentSignature, supplier.get());
            return this;
        } catch (NullPointerException npe) {
            return this;
        }
    }

    /**
     * The language specific to this Function Object such as SQL, Java, python, javascript, etc.
     */
    default SnowflakeFunction language(String literal) {
        // The value is not checked against any set of languages; any string is accepted.
        return (SnowflakeFunction)setLiteral(SnowflakeKosTerms.language, literal);
    }

    /**
     * The language specific to this Function Object such as SQL, Java, python, javascript, etc.
     */
    default SnowflakeFunction language(Literal literal) {
        return (SnowflakeFunction)setLiteral(SnowflakeKosTerms.language, literal);
    }

    /**
     * The language specific to this Function Object such as SQL, Java, python, javascript, etc.
     */
    default SnowflakeFunction language(Iterable literals) {
        // Each element goes to its own setLiteral call, in iteration order. An empty iterable
        // changes nothing.
        literals.forEach(lit -> setLiteral(SnowflakeKosTerms.language, lit));
        return this;
    }

    /**
     * The language specific to this Function Object such as SQL, Java, python, javascript, etc.
     */
    default SnowflakeFunction language(Supplier supplier) {
        // A NullPointerException from supplier.get() or setLiteral is caught, and this is
        // returned either way. Any other exception reaches the caller.
        try {
            setLiteral(SnowflakeKosTerms.language, supplier.get());
            return this;
        } catch (NullPointerException npe) {
            return this;
        }
    }

}
