package world.data.catalog.collector;

import java.util.Set;

import org.apache.jena.rdf.model.Resource;

import world.data.dwec.DWEC;

/**
 * The kinds of source a collector reads; each constant is the DWEC individual that names it.
 */
public enum CollectorType {
    OTHER(DWEC.OtherCollectorType);

    public static final Set<CollectorType> OTHER_SET = Set.of(OTHER);

    private final Resource resource;

    CollectorType(Resource resource) {
        this.resource = resource;
    }

    public Resource asResource() {
        return resource;
    }
}
