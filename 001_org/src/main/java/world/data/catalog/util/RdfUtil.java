/*
 * Builds literals typed xsd:anyURI in the given model, keeping the URI string as their lexical
 * form.
 */
package world.data.catalog.util;

import org.apache.jena.datatypes.xsd.XSDDatatype;
import org.apache.jena.rdf.model.Literal;
import org.apache.jena.rdf.model.Model;

public class RdfUtil {

    public static Literal makeAnyUriLiteral(Model model, String uri) {
        return model.createTypedLiteral(uri, XSDDatatype.XSDanyURI);
    }
}
