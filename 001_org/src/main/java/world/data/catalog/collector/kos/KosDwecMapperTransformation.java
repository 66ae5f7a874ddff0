/*
 * Post-transformation for the listed collectors that converts a KOS-vocabulary model into a DWEC
 * model and then enriches the result. transform runs the shared mapper first and then calls the
 * helper steps in a fixed order. Every step writes only to the transformed model; the input model
 * is read again only to check KOS table and view types. The helpers locate anchor resources with
 * findTriple, which takes the first matching triple. They also register namespace prefixes as they
 * add triples.
 */
package world.data.catalog.collector.kos;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.apache.jena.datatypes.xsd.XSDDatatype;
import org.apache.jena.graph.Node;
import org.apache.jena.graph.Triple;
import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.vocabulary.DCTerms;
import org.apache.jena.vocabulary.RDF;
import org.garvora.KosCollectorsTerms;
import org.garvora.KosTerms;
import org.garvora.annotations.CollectorPostTransformation;
import org.garvora.collectors.azure.AdlsGen2Collector;
import org.garvora.collectors.minimal.MinimalCollector;

import world.data.catalog.collector.CatalogCurationUtil;
import world.data.catalog.config.DWCCConfig;
import world.data.catalog.model.PROV;
import world.data.catalog.util.Digests;
import world.data.catalog.util.RdfUtil;
import world.data.dwec.DWEC;

@Slf4j
public class KosDwecMapperTransformation {

    /**
     * Base for the IRIs coined from URL digests. It is also registered as a namespace prefix once
     * a URL is mapped.
     */
    private final static String DWEC_EXTERNAL_URL_NS = "https://dwec.data.world/v0/kos-external-url/";

    /**
     * Static, so every instance of this transformation shares one mapper.
     */
    protected final static KosDwecMapper MAPPER = new KosDwecMapper();

    @CollectorPostTransformation(appliesToCollectors = {
            AdlsGen2Collector.class,
            MinimalCollector.class
    })
    public Model transform(Model inputModel) {
        // The input model is passed on so that later steps can read its KOS types.
        final Model transformedModel = MAPPER.mapKosModelToDwecModel(inputModel);
        addMappingFromDatabaseToTable(transformedModel, inputModel);
        addCatalogCurationProperties(transformedModel);
        addCollectorAsSource(transformedModel);
        addCollectorTitle(transformedModel);
        addDwccSoftwareAgent(transformedModel);
        mapKosExternalUrl(transformedModel);
        return transformedModel;
    }


    /**
     * Adds a shortcut link from each table or view straight to its database. For example, given T
     * isPartOf S, S a DatabaseSchema, S isPartOf D, and D a Database, it adds T isPartOf D. The
     * link is added only when T is typed as a KOS table, view or materialized view in the input
     * model.
     */
    protected void addMappingFromDatabaseToTable(Model transformedModel, Model inputModel) {
        // Search for database schemas
        transformedModel.getGraph().find(Node.ANY, RDF.type.asNode(), DWEC.DatabaseSchema.asNode())
            .forEach(t -> {
                final Node schema = t.getSubject();
                // Find the database for this schema
                transformedModel.getGraph().find(schema, DCTerms.isPartOf.asNode(), Node.ANY).forEach(dbTriple -> {
                    final Node database = dbTriple.getObject();
                    // Confirm that it's in fact a database
                    if (transformedModel.getGraph().contains(database, RDF.type.asNode(), DWEC.Database.asNode())) {
                        // Now look for views or tables in this schema
                        transformedModel.getGraph().find(Node.ANY, DCTerms.isPartOf.asNode(), schema)
                            .forEach(tv -> {
                                final Node tableOrView = tv.getSubject();
                                // The type check uses the input model because the transformed
                                // model holds DWEC types rather than KOS ones.
                                if (nodeIsViewOrTableInModel(tableOrView, inputModel)) {
                                    transformedModel.add(transformedModel.createResource(tableOrView.getURI()), DCTerms.isPartOf,
                                            transformedModel.createResource(database.getURI()));
                                }
                            });
                    }
                });
            });
    }

    protected void addCatalogCurationProperties(Model model) {
        Resource catalogCurationResource = getCatalogCurationResource(model);
        if (catalogCurationResource != null) {
            // The default (empty) prefix mapping of the model serves as the IRI base for the
            // summary statistics properties.
            String iriBase = model.getNsPrefixURI("");
            CatalogCurationUtil.addSummaryStatsProperties(model, catalogCurationResource, iriBase);
        }
    }

    private Resource getCatalogCurationResource(Model model) {
        Triple catalogTriple = findTriple(model, Node.ANY, RDF.type.asNode(), DWEC.CatalogCuration.asNode());
        if (catalogTriple == null) {
            log.error("Unable to find dwec:CatalogCuration record in transformed model. No catalog curation properties will be added to the catalog.");
            return null;
        }
        return model.asRDFNode(catalogTriple.getSubject()).asResource();
    }

    private Triple findTriple(Model model, Node subject, Node predicate, Node object) {
        // All matches are materialized, and the first one is returned. When several triples match,
        // which one comes first depends on the graph's iteration order. The method returns null
        // when nothing matches.
        List<Triple> catalogTriples = model.getGraph().find(subject, predicate, object).toList();
        return catalogTriples.isEmpty() ? null : catalogTriples.get(0);
    }

    /**
     *
     * @param node
     * @param model
     * @return true if node is typed in the model as a KOS Table, View or Materialized View.
     */
    protected boolean nodeIsViewOrTableInModel(Node node, Model model) {
        return model.getGraph().contains(node, RDF.type.asNode(), KosTerms.DatabaseTable.asNode()) ||
                model.getGraph().contains(node, RDF.type.asNode(), KosTerms.DatabaseView.asNode()) ||
                model.getGraph().contains(node, RDF.type.asNode(), KosTerms.DatabaseMaterializedView.asNode());
    }

    /**
     * Returns the subject of the first dwec:Collector triple, or null when the model has none.
     */
    protected Resource getSourceResource(Model model) {
        Triple collectorTriple = findTriple(model, Node.ANY, RDF.type.asNode(), DWEC.Collector.asNode());
        return collectorTriple == null ? null : model.asRDFNode(collectorTriple.getSubject()).asResource();
    }

    protected void addCollectorAsSource(Model model) {
        Resource collector = getSourceResource(model);
        if (collector != null) {
            model.add(collector, RDF.type, DWEC.Source);
        }
    }

    protected void addCollectorTitle(Model model) {
        Triple collectorCategoryTriple = findTriple(model,
                Node.ANY, KosCollectorsTerms.collectorCategory.asNode(), Node.ANY);
        if (collectorCategoryTriple != null) {
            // The category literal's value, converted to a string, becomes the dcterms:title of
            // the collector resource.
            String collectorCategory = collectorCategoryTriple.getObject().getLiteralValue().toString();
            model.add(getSourceResource(model), DCTerms.title, collectorCategory);
        }
    }

    protected void addDwccSoftwareAgent(Model model) {
        // The dwcc prefix is bound to the same base that getSoftwareAgentResource uses for its
        // IRI.
        model.setNsPrefix("dwcc", "https://dwcc.data.world/v0/software/");
        Resource softwareAgentResource = getSoftwareAgentResource(model);
        model.add(softwareAgentResource, RDF.type, PROV.SoftwareAgent);
    }

    protected Resource getSoftwareAgentResource(Model model) {
        // For example, group id g, artifact id a and version 1.0 give the base followed by
        // g.a.1.0.
        return model.createResource("https://dwcc.data.world/v0/software/" +
                DWCCConfig.getMavenGroupId() + "." +
                DWCCConfig.getMavenArtifactId() + "." +
                DWCCConfig.getVersion());
    }

    /**
     * Maps triples of the form:
     * (? kos:externalUrl URL)
     *
     * <p>To the form, where IRI is coined from the MD5 digest of URL:
     * <p>- (?, dwec:source, IRI)
     * <p>- (IRI, a, dwec:ExternalResource)
     * <p>- (IRI, dwec:externalUrl, URL)
     *
     * <p>Logs a warning if URL is not an xsd:anyURI literal holding a valid URL
     *
     * @param model
     */
    private void mapKosExternalUrl(Model model) {
        model.getGraph().find(Node.ANY, KosTerms.externalUrl.asNode(), Node.ANY).forEach(t -> {
            final Node object = t.getObject();
            // Only literals typed xsd:anyURI are mapped. A plain string literal holding a URL
            // falls through to the else warning.
            if (object.isLiteral() && XSDDatatype.XSDanyURI.equals(object.getLiteralDatatype())) {
                String kosUrl = object.getLiteralValue().toString();
                try {
                    // Check whether value is a valid URL
                    new URL(kosUrl);

                    Resource resource = model.asRDFNode(t.getSubject()).asResource();

                    // The IRI depends only on the URL string, so subjects sharing the same URL
                    // point at one ExternalResource node.
                    Resource externalResource = model.createResource(coinKosUrlIRI(kosUrl));
                    model.add(resource, DWEC.source, externalResource);
                    model.add(externalResource, RDF.type, DWEC.ExternalResource);
                    model.add(externalResource, DWEC.externalUrl, RdfUtil.makeAnyUriLiteral(model, kosUrl));
                    // The prefix is registered only when at least one URL has been mapped.
                    model.setNsPrefix("dwec-kos-external-url", DWEC_EXTERNAL_URL_NS);
                } catch (MalformedURLException e) {
                    log.warn("Cannot transform kos:externalUrl for resource " +
                            t.getSubject().getURI() + " because object value is not a valid URL: " + kosUrl);
                }
            }
            else {
                log.warn("Cannot transform kos:externalUrl for resource " +
                        t.getSubject().getURI() + " because object value is not a literal URL.");
            }
        });
    }

    /**
     * The IRI is the external-URL namespace with the MD5 digest of the URL string appended.
     */
    private static String coinKosUrlIRI(String kosUrl) {
        return DWEC_EXTERNAL_URL_NS + Digests.md5(kosUrl);
    }
}
