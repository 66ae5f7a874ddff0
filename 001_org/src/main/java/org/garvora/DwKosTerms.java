/*
 * Holds the three properties for uploaded sheets, their columns and virtualization, each minted
 * from NS.
 */
package org.garvora;

import org.apache.jena.rdf.model.Property;
import org.apache.jena.rdf.model.ResourceFactory;

/**
 * Terms of the KOS vocabulary for tables uploaded to data.world.
 */
public class DwKosTerms {

    public static final String NS = "https://open-kos.org/ext/kos-dw/";

    public static final Property sheetName = property("sheetName");
    public static final Property containsColumn = property("containsColumn");
    /**
     * Relates a resource to the one it is virtualized from.
     */
    public static final Property virtualizedFrom = property("virtualizedFrom");

    protected static Property property(String localName) {
        return ResourceFactory.createProperty(NS + localName);
    }
}
