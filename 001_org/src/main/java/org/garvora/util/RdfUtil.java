package org.garvora.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.jena.graph.Graph;
import org.apache.jena.rdf.model.Model;
import org.apache.jena.riot.Lang;
import org.apache.jena.riot.RDFDataMgr;
import org.apache.jena.sparql.graph.GraphFactory;

/**
 * Reading and writing RDF.
 */
public class RdfUtil {

    /**
     * Reads a graph written in Turtle.
     */
    public static Graph read(InputStream in) {
        Graph graph = GraphFactory.createDefaultGraph();
        RDFDataMgr.read(graph, in, Lang.TURTLE);
        return graph;
    }

    /**
     * Writes the model as Turtle, making the file's folder if it is missing.
     */
    public static void writeTurtle(Model model, Path file) throws IOException {
        if (file.getParent() != null) {
            Files.createDirectories(file.getParent());
        }
        try (OutputStream out = Files.newOutputStream(file)) {
            RDFDataMgr.write(out, model, Lang.TURTLE);
        }
    }
}
