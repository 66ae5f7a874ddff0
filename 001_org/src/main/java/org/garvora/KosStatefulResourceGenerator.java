package org.garvora;

import java.net.URI;
import java.util.List;

import lombok.Getter;
import lombok.extern.slf4j.Slf4j;

import org.apache.jena.datatypes.xsd.XSDDatatype;
import org.apache.jena.rdf.model.Literal;
import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.Property;
import org.apache.jena.rdf.model.RDFNode;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.vocabulary.RDF;

/**
 * A KOS resource being described in a model: each setter adds its value to the resource's node
 * at once, and emit() checks the description once it is complete.
 */
public interface KosStatefulResourceGenerator {

    /**
     * Adds a literal value; null adds nothing. A Jena literal is added as it is, a URI as an
     * xsd:anyURI, anything else as the typed literal of its Java type.
     */
    KosStatefulResourceGenerator setLiteral(Property property, Object value);

    /**
     * Adds a link to another resource: a generator's node, a Jena resource, an IRI string or a
     * vocabulary term; null adds nothing.
     */
    KosStatefulResourceGenerator setReference(Property property, Object reference);

    /**
     * Checks the description against the rules of its type; a type without rules is valid.
     */
    KosStatefulResourceGenerator validate() throws KosValidationException;

    /**
     * Links the resource to the catalog that holds it.
     */
    KosStatefulResourceGenerator addToCatalog(Resource catalog);

    /**
     * Marks the description complete: a resource that breaks a rule is reported, not thrown.
     */
    KosStatefulResourceGenerator emit();

    /**
     * The node being described.
     */
    Resource getResource();

    /**
     * A vocabulary term that a Java constant stands for.
     */
    interface Term {
        Resource asResource();
    }

    /**
     * Writes the description into a model, under the given IRI and type.
     */
    @Slf4j
    @Getter
    abstract class Impl implements KosStatefulResourceGenerator {

        private final Model model;
        private final Resource resource;

        protected Impl(Model model, String iri, Resource type) {
            this.model = model;
            this.resource = model.createResource(iri);
            model.add(resource, RDF.type, type);
        }

        @Override
        public KosStatefulResourceGenerator setLiteral(Property property, Object value) {
            if (value != null) {
                Literal literal;
                if (value instanceof Literal l) {
                    literal = l;
                } else if (value instanceof URI uri) {
                    literal = model.createTypedLiteral(uri.toString(), XSDDatatype.XSDanyURI);
                } else {
                    literal = model.createTypedLiteral(value);
                }
                model.add(resource, property, literal);
            }
            return this;
        }

        @Override
        public KosStatefulResourceGenerator setReference(Property property, Object reference) {
            if (reference != null) {
                Resource target;
                if (reference instanceof KosStatefulResourceGenerator generator) {
                    target = generator.getResource();
                } else if (reference instanceof Resource r) {
                    target = r;
                } else if (reference instanceof String iri) {
                    target = model.createResource(iri);
                } else if (reference instanceof Term term) {
                    target = term.asResource();
                } else {
                    throw new IllegalArgumentException("Not a reference: " + reference);
                }
                model.add(resource, property, target);
            }
            return this;
        }

        @Override
        public KosStatefulResourceGenerator validate() throws KosValidationException {
            return this;
        }

        @Override
        public KosStatefulResourceGenerator addToCatalog(Resource catalog) {
            model.add(resource, KosTerms.inCatalog, catalog);
            return this;
        }

        @Override
        public KosStatefulResourceGenerator emit() {
            try {
                validate();
            } catch (KosValidationException e) {
                log.warn("Invalid resource " + resource + ": " + e.getMessage());
            }
            return this;
        }

        /**
         * Every value of the property must be a literal of the XSD datatype, or a resource when the
         * range is a class; adds one message per value that is not.
         */
        protected boolean checkDatatype(String propertyIri, String rangeIri, List<String> errors) {
            boolean valid = true;
            for (RDFNode value : model.listObjectsOfProperty(resource, model.createProperty(propertyIri)).toList()) {
                boolean ok = rangeIri.startsWith(XSDDatatype.XSD)
                        ? value.isLiteral() && rangeIri.equals(value.asLiteral().getDatatypeURI())
                        : value.isResource();
                if (!ok) {
                    errors.add(propertyIri + " of " + resource + " is not a " + rangeIri + ": " + value);
                    valid = false;
                }
            }
            return valid;
        }

        /**
         * The property must have at least min values.
         */
        protected boolean checkMinCardinality(String propertyIri, int min, List<String> errors) {
            int count = model.listObjectsOfProperty(resource, model.createProperty(propertyIri)).toList().size();
            if (count < min) {
                errors.add(propertyIri + " of " + resource + " has " + count + " values, fewer than " + min);
                return false;
            }
            return true;
        }
    }
}
