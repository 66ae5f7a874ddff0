/*
 * Rewrites a KOS catalog model as a new DWEC model in one pass over its statements, leaving the
 * input model unchanged. Each predicate is looked up in PROPERTIES. When the mapped predicate is
 * rdf:type and the object is a resource, that object is looked up in CLASSES. A term with no entry
 * is kept as it is, and subjects and literal objects are copied unchanged.
 */
package world.data.catalog.collector.kos;

import java.util.Map;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.ModelFactory;
import org.apache.jena.rdf.model.Property;
import org.apache.jena.rdf.model.RDFNode;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.rdf.model.Statement;
import org.apache.jena.vocabulary.DCTerms;
import org.apache.jena.vocabulary.RDF;
import org.garvora.KosCollectorsTerms;
import org.garvora.KosTerms;

import world.data.dwec.DWEC;

/**
 * Maps a KOS catalog to DWEC: the KOS classes and properties that have a DWEC term are renamed to
 * it, every other statement is kept as it is, and so are the subjects and the model's prefixes.
 */
public class KosDwecMapper {

    /**
     * Keyed by KOS class, so an rdf:type statement naming any class outside these five keeps its
     * KOS class in the output.
     */
    private static final Map<Resource, Resource> CLASSES = Map.of(
            KosTerms.Catalog, DWEC.Catalog,
            KosCollectorsTerms.Collector, DWEC.Collector,
            KosCollectorsTerms.CollectorExecution, DWEC.CatalogCuration,
            KosTerms.Database, DWEC.Database,
            KosTerms.DatabaseSchema, DWEC.DatabaseSchema);

    private static final Map<Property, Property> PROPERTIES = Map.of(
            KosTerms.title, DCTerms.title,
            KosTerms.localId, DCTerms.identifier,
            KosTerms.created, DCTerms.created,
            KosTerms.lastModified, DCTerms.modified,
            KosTerms.isPartOf, DCTerms.isPartOf,
            KosCollectorsTerms.executionCatalog, DWEC.curatedCatalog,
            KosCollectorsTerms.executionOf, DWEC.curatedBy);

    public Model mapKosModelToDwecModel(Model kosModel) {
        Model dwecModel = ModelFactory.createDefaultModel();
        // Copies the input's prefixes first, so the dwec and dct bindings set next replace any
        // binding the input gave those two names.
        dwecModel.setNsPrefixes(kosModel.getNsPrefixMap());
        dwecModel.setNsPrefix("dwec", DWEC.NS);
        dwecModel.setNsPrefix("dct", DCTerms.NS);
        for (Statement statement : kosModel.listStatements().toList()) {
            Property predicate = PROPERTIES.getOrDefault(statement.getPredicate(), statement.getPredicate());
            RDFNode object = statement.getObject();
            // CLASSES is consulted only for rdf:type, which has no entry in PROPERTIES, so a
            // resource object of any other predicate, isPartOf for example, keeps its URI even if
            // it equals a KOS class.
            if (predicate.equals(RDF.type) && object.isResource()) {
                object = CLASSES.getOrDefault(object.asResource(), object.asResource());
            }
            dwecModel.add(statement.getSubject(), predicate, object);
        }
        return dwecModel;
    }
}
