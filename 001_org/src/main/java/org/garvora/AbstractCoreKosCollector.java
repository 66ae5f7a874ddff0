/*
 * Builds one RDF catalog model per collector instance. The model, the blank execution node and the
 * log message handler are fields made at construction, so messages can be attached to the run
 * before collect() types the node. collect() first writes the catalog resource, the collector's
 * description and the execution record, then the configured option values when asked, and only
 * then calls collectDetail with the same IRI mint. The subclass therefore finds
 * getCatalogResource() already set, and its IRIs share the catalog's base. Warnings and errors
 * reach the handler either from reportWarning or from events passed to the shared eventReporter.
 */
package org.garvora;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.ModelFactory;
import org.apache.jena.rdf.model.Property;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.vocabulary.RDF;

import org.garvora.annotations.CollectorConfigurationOptionIri;
import org.garvora.annotations.CollectorConfigurationPropertySource;
import org.garvora.annotations.ExcludedCollectorConfigurationProperty;
import org.garvora.events.KosCollectorEventReporter;

/**
 * Base of the KOS collectors. collect() writes the catalog, the collector's description and the
 * record of this execution into the catalog model, then hands on to collectDetail for the source's
 * own resources.
 */
@Slf4j
public abstract class AbstractCoreKosCollector<C extends KosCollectorConfig> {

    /**
     * Created once per instance and returned by collect(), so a second collect() call on the same
     * instance writes into the same model.
     */
    protected final Model catalogModel = ModelFactory.createDefaultModel();
    /**
     * A blank node, so the run has no minted IRI; it exists before collect() so the handler and
     * reporter can refer to it early.
     */
    private final Resource execution = catalogModel.createResource();
    /**
     * Gets the same model and execution node that collect() fills; its handle methods return the
     * text that is then logged.
     */
    protected final LogMessageHandler logMessageHandler = new LogMessageHandler(catalogModel, execution);
    /**
     * Null until collect() mints it, so getCatalogResource() returns null before a run.
     */
    private Resource catalogResource;

    /**
     * Only the Error level goes to the error log; any other level is logged as a warning, and the
     * event's throwable is passed to the logger either way.
     */
    private final KosCollectorEventReporter eventReporter = event -> {
        if (event.getLevel() == KosCollectorsTerms.CollectorExecutionMessageLevelEnum.Error) {
            log.error(logMessageHandler.handleErrorMessage(event.getMessage(), event.getThrowable()), event.getThrowable());
        } else {
            log.warn(logMessageHandler.handleWarningMessage(event.getMessage()), event.getThrowable());
        }
    };

    /**
     * The CatalogIriMint constructor throws CollectorException when the IRI base is null, so such
     * a run stops before anything is written.
     */
    public Model collect(C config) {
        CatalogIriMint mint = new CatalogIriMint(catalogModel, config.getIriBase());
        // The empty prefix lets serialized output abbreviate IRIs minted under the run's base.
        catalogModel.setNsPrefix("", config.getIriBase());
        catalogModel.setNsPrefix("kos", KosTerms.NS);
        catalogModel.setNsPrefix("kosc", KosCollectorsTerms.NS);

        // The IRI is the base, then "catalog/", then the URL-encoded name: base B with name "Sales
        // Data" gives B + "catalog/Sales+Data". A null name gives an empty segment but still a
        // resource.
        catalogResource = mint.coinCatalogResourceIri(config.getCatalogName());
        catalogModel.add(catalogResource, RDF.type, KosTerms.Catalog);
        // The title is skipped for a null name, although the catalog IRI was still minted.
        addNullableStringLiteralToModel(catalogResource, KosTerms.title, config.getCatalogName());

        // Minted the same way as the catalog, under "collector/".
        Resource collector = mint.coinCollectorResourceIri(getCollectorName());
        catalogModel.add(collector, RDF.type, KosCollectorsTerms.Collector);
        addNullableStringLiteralToModel(collector, KosCollectorsTerms.collectorName, getCollectorName());
        addNullableStringLiteralToModel(collector, KosCollectorsTerms.collectorCategory, getCollectorCategory());

        catalogModel.add(execution, RDF.type, KosCollectorsTerms.CollectorExecution);
        catalogModel.add(execution, KosCollectorsTerms.executionOf, collector);
        catalogModel.add(execution, KosCollectorsTerms.executionCatalog, catalogResource);
        // Boolean.TRUE.equals treats a null collectorMetadata as false.
        if (Boolean.TRUE.equals(config.getCollectorMetadata())) {
            addConfigurationOptions(config);
        }

        // Runs after the shared records, so the subclass can link its resources to the catalog and
        // report messages against the execution.
        collectDetail(config, mint);
        return catalogModel;
    }

    protected abstract void collectDetail(C config, CatalogIriMint catalogIriMint);

    protected abstract String getCollectorName();

    /**
     * The kind of source the collector reads; the collector's name unless a collector says more.
     */
    protected String getCollectorCategory() {
        // By default the category literal repeats the collector name.
        return getCollectorName();
    }

    public Resource getCatalogResource() {
        return catalogResource;
    }

    public KosCollectorEventReporter getEventReporter() {
        return eventReporter;
    }

    /**
     * Unlike eventReporter, this passes a message type to the handler.
     */
    protected void reportWarning(KosCollectorsTerms.CollectorExecutionMessageTypeEnum type, String message,
                                 Throwable throwable) {
        log.warn(logMessageHandler.handleWarningMessage(type, message), throwable);
    }

    /**
     * Lets callers pass optional source values without checking them first.
     */
    protected void addNullableStringLiteralToModel(Resource resource, Property property, String value) {
        if (value != null) {
            catalogModel.add(resource, property, value);
        }
    }

    /**
     * Writes each configuration field that names its option IRI, with its value, except the
     * excluded ones (secrets); the fields of a property source object are included.
     */
    private void addConfigurationOptions(Object source) {
        // Walks from the runtime class up through each superclass, so fields declared in
        // KosCollectorConfig are written for a subclass configuration too.
        for (Class<?> type = source.getClass(); type != null; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                // Static fields such as the option IRI constants are skipped. Excluded fields are
                // never read, so their values stay out of the model.
                if (Modifier.isStatic(field.getModifiers())
                        || field.isAnnotationPresent(ExcludedCollectorConfigurationProperty.class)) {
                    continue;
                }
                // Every other field is read, even one without an option IRI, because whether to
                // recurse depends on the class of its value.
                Object value = fieldValue(field, source);
                CollectorConfigurationOptionIri optionIri = field.getAnnotation(CollectorConfigurationOptionIri.class);
                // A null value writes no option value.
                if (value == null) {
                    continue;
                } else if (value.getClass().isAnnotationPresent(CollectorConfigurationPropertySource.class)) {
                    addConfigurationOptions(value);
                } else if (optionIri != null) {
                    // Arrays and collections give one option value per element, and any other
                    // value is wrapped as a single element; an array {"a", "b"} gives two nodes
                    // with the same option IRI.
                    Collection<?> values = value.getClass().isArray() ? Arrays.asList((Object[]) value)
                            : value instanceof Collection<?> c ? c : List.of(value);
                    for (Object v : values) {
                        // Each value gets its own blank node, so repeated values stay separate
                        // records.
                        Resource optionValue = catalogModel.createResource();
                        catalogModel.add(optionValue, RDF.type, KosCollectorsTerms.OptionValue);
                        catalogModel.add(optionValue, KosCollectorsTerms.option, catalogModel.createResource(optionIri.value()));
                        // Numbers and booleans become typed literals, so Integer 5 becomes an
                        // xsd:int. Anything else, such as a String or an enum, becomes a plain
                        // literal of its toString().
                        catalogModel.add(optionValue, KosCollectorsTerms.optionValue, v instanceof Number || v instanceof Boolean
                                ? catalogModel.createTypedLiteral(v) : catalogModel.createLiteral(v.toString()));
                        catalogModel.add(execution, KosCollectorsTerms.hasOptionValue, optionValue);
                    }
                }
            }
        }
    }

    /**
     * setAccessible is needed because the configuration fields are private. Any reflective or
     * runtime failure becomes a CollectorException naming the field, which ends collect().
     */
    private static Object fieldValue(Field field, Object source) {
        try {
            field.setAccessible(true);
            return field.get(source);
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new CollectorException("Unable to read configuration field " + field.getName(), e);
        }
    }
}
