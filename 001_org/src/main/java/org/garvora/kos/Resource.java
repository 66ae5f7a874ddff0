/*
 * Literal setters shared by every catalog resource. Each one writes one KosTerms property through
 * setLiteral and casts what it returns to Resource, so callers can chain title, dates and local
 * id.
 */
package org.garvora.kos;

import org.apache.jena.datatypes.xsd.XSDDateTime;
import org.garvora.KosStatefulResourceGenerator;
import org.garvora.KosTerms;

/**
 * Any resource of a catalog.
 */
public interface Resource extends KosStatefulResourceGenerator {

    /**
     * The name shown for the resource, written under KosTerms.title.
     */
    default Resource title(String literal) {
        return (Resource) setLiteral(KosTerms.title, literal);
    }

    /**
     * Takes an XSDDateTime so the value is written as a typed date-time literal rather than plain
     * text.
     */
    default Resource created(XSDDateTime literal) {
        return (Resource) setLiteral(KosTerms.created, literal);
    }

    /**
     * Same as created, but under KosTerms.lastModified.
     */
    default Resource lastModified(XSDDateTime literal) {
        return (Resource) setLiteral(KosTerms.lastModified, literal);
    }

    /**
     * The resource's identifier in its source.
     */
    default Resource localId(String literal) {
        return (Resource) setLiteral(KosTerms.localId, literal);
    }
}
