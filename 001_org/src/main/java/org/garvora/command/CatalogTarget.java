package org.garvora.command;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import lombok.extern.slf4j.Slf4j;

import org.apache.jena.rdf.model.Model;
import org.garvora.util.RdfUtil;

/**
 * The rules that every collector command follows to name its catalog and to write it.
 */
@Slf4j
public final class CatalogTarget {

    private CatalogTarget() {
    }

    /**
     * The given IRI base, else the base, else one made from the agent.
     */
    public static String iriBase(String iriBase, String base, String agent) {
        if (iriBase != null) {
            return iriBase;
        }
        if (base != null) {
            return base;
        }
        return agent == null ? null : "https://data.world/" + URLEncoder.encode(agent, StandardCharsets.UTF_8) + "/";
    }

    /**
     * The given catalog name, else the agent, else "default".
     */
    public static String catalogName(String catalogName, String agent) {
        return catalogName != null ? catalogName : agent != null ? agent : "default";
    }

    /**
     * Writes the catalog as Turtle to {@code <output location>/<catalog name>.<collector label slug>.ttl}.
     */
    public static void write(Model model, String outputLocation, String catalogName, String collectorLabel)
            throws IOException {
        Path file = Path.of(outputLocation, catalogName + "."
                + collectorLabel.toLowerCase().replaceAll("[^a-z0-9]+", "-") + ".ttl");
        RdfUtil.writeTurtle(model, file);
        log.info("Wrote the catalog to " + file);
    }
}
