/*
 * Checks the minimal collector's output file and two ways a run can end without one. With
 * --collector-metadata the file holds the catalog, the collector typed both as collector and as
 * source, and a curation linking them with a resource count. It also holds each run option as a
 * record, a software agent, and the base IRI as the empty prefix. A dry run writes nothing, and a
 * malformed SPARQL update given for post-processing fails the run and leaves no output folder.
 */
package org.garvora.collectors.minimal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.riot.RDFDataMgr;
import org.apache.jena.vocabulary.DCTerms;
import org.apache.jena.vocabulary.RDF;
import org.garvora.KosCollectorConfig;
import org.garvora.KosCollectorsTerms;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import picocli.CommandLine;

import world.data.catalog.model.PROV;
import world.data.dwec.DWEC;

class MinimalCollectorCommandTest {

    @TempDir
    Path out;

    /**
     * Returns picocli's exit code: 0 when the run succeeds, 1 for the failure checked below.
     */
    private int run(String... args) {
        return new CommandLine(new MinimalCollectorCommand()).execute(args);
    }

    @Test
    void writesTheCatalogTheCollectorAndTheRunsOptionsMappedToDwec() {
        assertEquals(0, run("-o", out.toString(), "-b", "https://example.org/catalog/", "-n", "demo",
                "--collector-metadata"));

        // The output file name is the catalog name followed by .minimal.ttl.
        Model model = RDFDataMgr.loadModel(out.resolve("demo.minimal.ttl").toString());
        // The catalog IRI is the base IRI followed by catalog/ and the catalog name.
        Resource catalog = model.createResource("https://example.org/catalog/catalog/demo");
        assertTrue(model.contains(catalog, RDF.type, DWEC.Catalog));
        assertTrue(model.contains(catalog, DCTerms.title, "demo"));
        Resource collector = model.listSubjectsWithProperty(RDF.type, DWEC.Collector).next();
        assertTrue(model.contains(collector, RDF.type, DWEC.Source));
        assertTrue(model.contains(collector, DCTerms.title, "Minimal"));
        Resource curation = model.listSubjectsWithProperty(RDF.type, DWEC.CatalogCuration).next();
        assertTrue(model.contains(curation, DWEC.curatedCatalog, catalog));
        assertTrue(model.contains(curation, DWEC.curatedBy, collector));
        assertTrue(curation.hasProperty(DWEC.resourceCount));
        // The option record is found through the IRI of the catalog-name option and must carry the
        // value given with -n.
        assertTrue(model.listResourcesWithProperty(KosCollectorsTerms.option,
                model.createResource(KosCollectorConfig.CATALOG_NAME_OPTION_IRI))
                .next().hasProperty(KosCollectorsTerms.optionValue, "demo"));
        assertTrue(model.listSubjectsWithProperty(RDF.type, PROV.SoftwareAgent).hasNext());
        assertEquals("https://example.org/catalog/", model.getNsPrefixURI(""));
    }

    @Test
    void dryRunWritesNothing() throws Exception {
        // No catalog name is given; the dry run still succeeds.
        assertEquals(0, run("-o", out.toString(), "-b", "https://example.org/", "--dry-run"));
        try (var files = Files.list(out)) {
            assertFalse(files.findAny().isPresent());
        }
    }

    @Test
    void malformedSparqlUpdateFailsTheRun() throws Exception {
        // The update stops before the object and the closing brace, so it cannot be parsed.
        Path update = Files.writeString(out.resolve("update.ru"), "INSERT DATA { <a> <b> ");
        assertEquals(1, run("-o", out.resolve("catalog").toString(), "-b", "https://example.org/",
                "--post-process-sparql", update.toString()));
        // The output folder named catalog is not created when post-processing fails.
        assertFalse(Files.exists(out.resolve("catalog")));
    }
}
