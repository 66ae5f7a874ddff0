package org.garvora;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.stream.Collectors;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.Resource;

/**
 * Coins the IRIs of a catalog's resources under its IRI base. The same keys always give the same
 * IRI: each key is percent-encoded into one path segment, and a null key gives an empty segment.
 */
public class CatalogIriMint {

    private final Model model;
    private final String iriBase;

    public CatalogIriMint(Model model, String iriBase) {
        if (iriBase == null) {
            throw new CollectorException("No IRI base is set for the catalog's resources.");
        }
        this.model = model;
        this.iriBase = iriBase;
    }

    public Resource coinCatalogResourceIri(String catalogName) {
        return coinResourceIri("catalog", catalogName);
    }

    public Resource coinCollectorResourceIri(String collectorName) {
        return coinResourceIri("collector", collectorName);
    }

    /**
     * An IRI for a resource of the given kind, identified by the keys.
     */
    public Resource coinResourceIri(String kind, String... keys) {
        return model.createResource(iriBase + kind + "/" + Arrays.stream(keys)
                .map(key -> key == null ? "" : URLEncoder.encode(key, StandardCharsets.UTF_8))
                .collect(Collectors.joining("/")));
    }
}
