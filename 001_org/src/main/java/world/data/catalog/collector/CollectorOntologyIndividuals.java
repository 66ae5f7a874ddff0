/*
 * Loads the collector ontology individuals graph from a Turtle resource stored beside this class,
 * wraps it read-only, and caches it in a static field so only the first call does I/O. It also
 * defines per-collector option namespaces and a few option IRIs built from them. An IOException
 * while reading is rethrown as a CollectorException.
 */
package world.data.catalog.collector;

import com.google.common.io.Resources;

import java.io.IOException;

import org.apache.jena.graph.Graph;
import org.apache.jena.sparql.graph.GraphReadOnly;
import org.garvora.util.RdfUtil;

/**
 * Provides access to the cached, read-only collector ontology individuals graph.
 */
public class CollectorOntologyIndividuals {

    /**
     * Each namespace is a prefix, and an option IRI is that prefix followed by an option local
     * name, as in the three IRIs declared below.
     */
    public static final String TABLEAU_COLLECTOR_OPTION_NS = "https://world.data/collectors/options/tableau/instances/";
    public static final String OPENAPI_COLLECTOR_OPTION_NS = "https://world.data/collectors/options/openapi/instances/";
    public static final String AWSGLUE_COLLECTOR_OPTION_NS = "https://world.data/collectors/options/awsglue/instances/";
    public static final String HIVE_COLLECTOR_OPTION_NS = "https://world.data/collectors/options/hive/instances/";
    public static final String SALESFORCE_COLLECTOR_OPTION_NS = "https://world.data/collectors/options/salesforce/instances/";
    public static final String GENERIC_JDBC_COLLECTOR_OPTION_NS = "https://world.data/collectors/options/generic_jdbc/instances/";
    public static final String HIVE_METASTORE_COLLECTOR_OPTION_NS = "https://world.data/collectors/options/hive_metastore/instances/";
    public static final String LOOKER_COLLECTOR_OPTION_NS = "https://world.data/collectors/options/looker/instances/";
    public static final String DOMO_COLLECTOR_OPTION_NS = "https://world.data/collectors/options/domo/instances/";
    public static final String RELTIO_COLLECTOR_OPTION_NS = "https://world.data/collectors/options/reltio/instances/";
    public static final String DENODO_COLLECTOR_OPTION_NS = "https://world.data/collectors/options/denodo/instances/";
    public static final String DREMIO_COLLECTOR_OPTION_NS = "https://world.data/collectors/options/dremio/instances/";
    public static final String MANTA_COLLECTOR_OPTION_NS = "https://world.data/collectors/options/manta/instances/";
    public static final String INFORMATION_SCHEMA_COLLECTOR_OPTION_NS = "https://world.data/collectors/options/information_schema/instances/";

    public static final String GENERIC_JDBC_COLLECTOR_JDBC_URL_OPTION_IRI =
            GENERIC_JDBC_COLLECTOR_OPTION_NS + "JdbcUrlOption";

    public static final String DENODO_COLLECTOR_DEPENDENCY_QUERY_OPTION_IRI =
            DENODO_COLLECTOR_OPTION_NS + "DependencyQueryOption";

    public static final String DREMIO_COLLECTOR_GRAPH_API_SERVER_OPTION_IRI =
            DREMIO_COLLECTOR_OPTION_NS + "GraphApiServerOption";

    /**
     * Empty until the first getter call. Afterwards it always holds the read-only wrapper, never
     * the raw parsed graph.
     */
    private static Graph collectorOntologyIndividualsGraph;

    public static Graph getCollectorOntologyIndividualsGraph() {
        try {
            // Lazy load: the resource is located relative to this class's package, so the .ttl
            // file must ship in the same package path inside the jar or classpath.
            if (collectorOntologyIndividualsGraph == null) {
                collectorOntologyIndividualsGraph = RdfUtil.read(
                        Resources.getResource(CollectorOntologyIndividuals.class,
                                "collector-ontology-individuals.ttl").openStream());
                // The cached field is replaced with the wrapper so callers cannot add or delete
                // triples in the shared graph.
                collectorOntologyIndividualsGraph = new GraphReadOnly(collectorOntologyIndividualsGraph);
            }
            return collectorOntologyIndividualsGraph;
        } catch (IOException e) {
            // Only read failures after the resource is found reach this handler. Guava's
            // getResource throws IllegalArgumentException for a missing resource, and that is not
            // caught here.
            throw new CollectorException("Unable to load collector ontology individuals graph from dwcc jarfile/classpath", e);
        }
    }
}
