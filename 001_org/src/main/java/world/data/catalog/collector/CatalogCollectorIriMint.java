/*
 * Adds Reltio-specific IRI coining to the shared CatalogIriMint, which it reaches by calling
 * coinResourceIri with a kind prefix and the identifying parts.
 */
package world.data.catalog.collector;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.Resource;
import org.garvora.CatalogIriMint;

import world.data.catalog.collector.reltio.model.ReltioConfigurationObjectType;

/**
 * Coins, beside the catalog's and the collector's IRIs, those of the objects that catalog
 * collectors describe and of their catalog records.
 */
public class CatalogCollectorIriMint extends CatalogIriMint {

    /**
     * The model and base are only passed up; coining itself happens in the superclass.
     */
    public CatalogCollectorIriMint(Model model, String iriBase) {
        super(model, iriBase);
    }

    /**
     * The kind is "reltio/" followed by objectType's string form, so two object types with the
     * same agent, configuration and object URI still get different kinds.
     */
    public Resource coinReltioConfigurationObjectUri(String agent, String configurationUri, String objectUri,
                                                     ReltioConfigurationObjectType objectType) {
        return coinResourceIri("reltio/" + objectType, agent, configurationUri, objectUri);
    }

    /**
     * Prefixing "record/" and adding catalogName keeps a record's kind apart from its object's: an
     * object of type T uses "reltio/T", its record "record/reltio/T".
     */
    public Resource coinReltioConfigurationObjectRecordUri(String catalogName, String agent, String configurationUri,
                                                           String objectUri, ReltioConfigurationObjectType objectType) {
        return coinResourceIri("record/reltio/" + objectType, catalogName, agent, configurationUri, objectUri);
    }
}
