/*
 * Runs a collector end to end as a picocli Callable. call parses the optional SPARQL update,
 * builds the config and the collector, and collects a Jena model. It then passes the model through
 * the annotated post transformations named in classpath listings, applies the update, and writes
 * the model unless this is a dry run. Subclasses supply getConfig, makeCollector and the label,
 * while CatalogTarget holds the naming and writing rules. Any exception ends the run with exit
 * code 1.
 */
package org.garvora.command;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;

import lombok.Getter;
import lombok.extern.slf4j.Slf4j;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.update.UpdateAction;
import org.apache.jena.update.UpdateFactory;
import org.apache.jena.update.UpdateRequest;
import org.garvora.AbstractCoreKosCollector;
import org.garvora.KosCollectorConfig;
import org.garvora.annotations.CollectorPostTransformation;

import picocli.CommandLine;

/**
 * Runs a KOS collector: builds its configuration from the options, collects, applies the post
 * transformations registered for the collector and the SPARQL update asked for, and writes the
 * catalog as Turtle into the output folder. The exit code is 0 on success and 1 on failure.
 */
@Slf4j
@Getter
public abstract class AbstractKosCollectorCommand<C extends KosCollectorConfig, K extends AbstractCoreKosCollector<C>>
        implements KosCollectorCommand<C>, Callable<Integer> {

    /**
     * Classpath resource listing, one per line, the classes that hold post transformations.
     */
    public static final String POST_TRANSFORMATIONS_RESOURCE = "META-INF/org.garvora.post-transformations";

    /**
     * Used as the fallback for both the IRI base and the catalog name.
     */
    @CommandLine.Option(names = {"-a", "--agent"},
            description = "Specify the account that owns the catalog. Without a base, the IRI base "
                    + "is made from it, and it names the catalog when no catalog name is given.")
    private String agent;

    /**
     * Because picocli requires this option, getIriBase returns either the IRI base or this value
     * when the options come from picocli.
     */
    @CommandLine.Option(names = {"-b", "--base"}, required = true,
            description = "Specify the base IRI of the catalog's resources.")
    private String base;

    @CommandLine.Option(names = "--iri-base",
            description = "Specify the IRI base of the catalog's resources, in place of the base.")
    private String iriBase;

    @CommandLine.Option(names = {"-n", "--catalog-name"},
            description = "Specify the catalog's name. Defaults to the agent, else \"default\".")
    private String catalogName;

    @CommandLine.Option(names = "--context",
            description = "Specify a context that qualifies the IRIs of the catalog's resources.")
    private String context;

    /**
     * The default "." resolves against the process's working directory.
     */
    @CommandLine.Option(names = {"-o", "--output-location"},
            description = "Specify the folder the catalog is written to. Defaults to the current folder.")
    private String outputLocation = ".";

    /**
     * This is read as an update file before any collection, so a missing or malformed file fails
     * the run early.
     */
    @CommandLine.Option(names = "--post-process-sparql",
            description = "Specify a file holding a SPARQL update to apply to the catalog before it is written.")
    private String postProcessSparql;

    @CommandLine.Option(names = "--dry-run",
            description = "Collect without writing the catalog.")
    private boolean dryRun;

    /**
     * This is boxed, so when it is left unset the generated getter returns null rather than false.
     */
    @CommandLine.Option(names = "--collector-metadata",
            description = "Write the run's configuration options into the catalog.")
    private Boolean collectorMetadata;

    public abstract C getConfig();

    protected abstract K makeCollector();

    /**
     * The given IRI base, else the base, else one made from the agent.
     */
    public String getIriBase() {
        return CatalogTarget.iriBase(iriBase, base, agent);
    }

    public String getCatalogName() {
        // For example, with no name and the agent "sales", the result is "sales"; with neither, it
        // is "default".
        return CatalogTarget.catalogName(catalogName, agent);
    }

    @Override
    public Integer call() {
        try {
            UpdateRequest update = postProcessSparql == null ? null : UpdateFactory.read(postProcessSparql);
            C config = getConfig();
            K collector = makeCollector();
            // Post transformations run before the SPARQL update, so the update sees their output.
            Model model = applyPostTransformations(collector, collector.collect(config));
            if (update != null) {
                UpdateAction.execute(update, model);
            }
            // A dry run skips only the write; collection, transformations and the update still
            // run.
            if (!isDryRun()) {
                CatalogTarget.write(model, outputLocation, getCatalogName(), getCollectorLabel());
            }
            return 0;
        } catch (Exception e) {
            log.error(getCollectorLabel() + " collection failed: " + e.getMessage());
            log.debug("Cause", e);
            return 1;
        }
    }

    /**
     * Applies, in the order they are found, the post transformations whose collectors include this
     * one.
     */
    protected Model applyPostTransformations(Object collector, Model model) throws Exception {
        // getResources returns every matching listing on the classpath, so several jars can each
        // contribute classes. The order follows the class loader.
        for (URL resource : Collections.list(getClass().getClassLoader().getResources(POST_TRANSFORMATIONS_RESOURCE))) {
            String classNames;
            try (InputStream in = resource.openStream()) {
                classNames = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            // A leading whitespace character yields an empty first token, which the check below
            // skips.
            for (String className : classNames.split("\\s+")) {
                if (className.isEmpty()) {
                    continue;
                }
                // An unknown class throws here, and call turns that into exit code 1.
                Class<?> type = Class.forName(className);
                // getMethods includes inherited public methods, and the JDK does not define their
                // order.
                for (Method method : type.getMethods()) {
                    CollectorPostTransformation annotation = method.getAnnotation(CollectorPostTransformation.class);
                    // The method matches when any listed collector type is the runtime collector's
                    // class or one of its supertypes.
                    if (annotation != null && Arrays.stream(annotation.appliesToCollectors()).anyMatch(c -> c.isInstance(collector))) {
                        // Each match gets a fresh instance from a no-argument constructor. The
                        // returned Model replaces the current one, so matches chain.
                        model = (Model) method.invoke(type.getDeclaredConstructor().newInstance(), model);
                    }
                }
            }
        }
        return model;
    }
}
