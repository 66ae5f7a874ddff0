package world.data.catalog.collector;

import java.util.Set;

import lombok.Getter;
import lombok.extern.slf4j.Slf4j;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.ModelFactory;
import org.apache.jena.rdf.model.Property;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.sparql.vocabulary.FOAF;
import org.apache.jena.vocabulary.DCAT;
import org.apache.jena.vocabulary.DCTerms;
import org.apache.jena.vocabulary.RDF;
import org.garvora.LogMessageHandler;

import world.data.dwec.DWEC;

/**
 * Base of the collectors that write a DWEC catalog directly. Making one writes the catalog, the
 * collector's description and the record of this curation into the model; collect() then adds the
 * source's own resources, each with its catalog record.
 */
@Slf4j
public abstract class CatalogCollector {

    @Getter
    private final Model model;
    private final CatalogCollectorConfiguration configuration;
    @Getter
    private final CatalogCollectorIriMint mint;
    private final Resource catalogResource;
    protected final LogMessageHandler logMessageHandler;

    protected CatalogCollector(CatalogCollectorConfiguration configuration) {
        this(ModelFactory.createDefaultModel(), configuration);
    }

    /**
     * Writes into the given model. getCollectorTitle and getCollectorTypes are called here, before a
     * subclass's own fields are set.
     */
    protected CatalogCollector(Model model, CatalogCollectorConfiguration configuration) {
        this.model = model;
        this.configuration = configuration;
        this.mint = new CatalogCollectorIriMint(model, configuration.getIriBase());
        model.setNsPrefix("", configuration.getIriBase());
        model.setNsPrefix("dwec", DWEC.NS);
        model.setNsPrefix("dct", DCTerms.NS);

        catalogResource = mint.coinCatalogResourceIri(getCatalogName());
        model.add(catalogResource, RDF.type, DWEC.Catalog);
        model.add(catalogResource, DCTerms.title, getCatalogName());

        Resource collector = mint.coinCollectorResourceIri(getCollectorTitle());
        model.add(collector, RDF.type, DWEC.Collector);
        model.add(collector, DCTerms.title, getCollectorTitle());
        getCollectorTypes().forEach(type -> model.add(collector, DWEC.collectorType, type.asResource()));

        Resource curation = model.createResource(DWEC.CatalogCuration);
        model.add(curation, DWEC.curatedCatalog, catalogResource);
        model.add(curation, DWEC.curatedBy, collector);
        logMessageHandler = new LogMessageHandler(model, curation);
    }

    public abstract void collect();

    protected abstract Set<CollectorType> getCollectorTypes();

    protected abstract String getCollectorTitle();

    public String getCatalogName() {
        return configuration.getCatalogName();
    }

    public String getAgent() {
        return configuration.getAgent();
    }

    /**
     * Adds to the catalog the record that describes the object.
     */
    protected void createCatalogRecord(Resource record, Resource object) {
        model.add(record, RDF.type, DCAT.CatalogRecord);
        model.add(record, FOAF.primaryTopic, object);
        model.add(catalogResource, DCAT.record, record);
    }

    protected void addNullableStringLiteralToModel(Resource resource, Property property, String value) {
        if (value != null) {
            model.add(resource, property, value);
        }
    }

    /**
     * Like addNullableStringLiteralToModel, but a null value is reported with the given warning.
     */
    protected void addNullableStringLiteralToModel(Resource resource, Property property, String value,
                                                   String warnIfNull) {
        if (value == null) {
            log.warn(logMessageHandler.handleWarningMessage(warnIfNull));
        }
        addNullableStringLiteralToModel(resource, property, value);
    }

    protected void addNullableBooleanLiteralToModel(Resource resource, Property property, Boolean value) {
        if (value != null) {
            model.add(resource, property, model.createTypedLiteral(value));
        }
    }

    protected void addNullableIntLiteralToModel(Resource resource, Property property, Integer value) {
        if (value != null) {
            model.add(resource, property, model.createTypedLiteral(value));
        }
    }
}
