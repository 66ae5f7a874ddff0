package world.data.catalog.collector;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.Resource;

import world.data.dwec.DWEC;

public class CatalogCurationUtil {

    /**
     * Adds to the curation record how many resources of the IRI base the catalog describes (every
     * named resource when there is no IRI base) and how many statements it holds.
     */
    public static void addSummaryStatsProperties(Model model, Resource catalogCuration, String iriBase) {
        long statements = model.size();
        long resources = model.listSubjects().toList().stream()
                .filter(Resource::isURIResource)
                .filter(r -> iriBase == null || r.getURI().startsWith(iriBase))
                .count();
        model.addLiteral(catalogCuration, DWEC.resourceCount, resources);
        model.addLiteral(catalogCuration, DWEC.statementCount, statements);
    }
}
