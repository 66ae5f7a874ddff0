package world.data.catalog.collector.reltio.model;

import java.util.Map;

/**
 * Interface for Reltio objects that can contain attributes.
 */
public interface AttributeContainer {
    /**
     * Get all Attributes defined in this Object
     *
     * @return map of attributes
     */
    Map<String, Attribute> getAttributeMap();
}
