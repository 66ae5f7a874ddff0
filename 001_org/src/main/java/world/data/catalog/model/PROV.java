/*
 * Jena constants for the W3C PROV namespace and its SoftwareAgent class, created without any
 * model.
 */
package world.data.catalog.model;

import org.apache.jena.rdf.model.Resource;
import org.apache.jena.rdf.model.ResourceFactory;

/**
 * Terms of the W3C provenance vocabulary.
 */
public class PROV {

    public static final String NS = "http://www.w3.org/ns/prov#";

    public static final Resource SoftwareAgent = ResourceFactory.createResource(NS + "SoftwareAgent");
}
