/*
 * Defines the ThoughtSpot-specific properties of the KOS vocabulary as Jena properties, each built
 * by appending its local name to NS.
 */
package org.garvora;

import org.apache.jena.rdf.model.Property;
import org.apache.jena.rdf.model.ResourceFactory;

/**
 * Terms of the KOS vocabulary for ThoughtSpot tables, worksheets and columns.
 */
public class ThoughtspotKosTerms {

    public static final String NS = "https://open-kos.org/ext/kos-thoughtspot/";

    public static final Property datasourceId = property("datasourceId");
    public static final Property isPrimaryKey = property("isPrimaryKey");
    public static final Property hasThoughtspotTag = property("hasThoughtspotTag");
    public static final Property implementedAs = property("implementedAs");

    /**
     * Concatenates with no separator, so NS needs its trailing slash; for example, datasourceId
     * becomes NS followed by "datasourceId".
     */
    protected static Property property(String localName) {
        return ResourceFactory.createProperty(NS + localName);
    }
}
