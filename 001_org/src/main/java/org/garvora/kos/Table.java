package org.garvora.kos;

import org.garvora.KosTerms;

/**
 * A table of data, such as a database table or a sheet.
 */
public interface Table extends DataResource {

    default Table isPartOf(DatabaseSchema schema) {
        return (Table) setReference(KosTerms.isPartOf, schema);
    }

    default Table description(String literal) {
        return (Table) setLiteral(KosTerms.description, literal);
    }

    /**
     * A table whose contents this one is made from.
     */
    default Table derivedFrom(org.apache.jena.rdf.model.Resource reference) {
        return (Table) setReference(KosTerms.derivedFrom, reference);
    }
}
