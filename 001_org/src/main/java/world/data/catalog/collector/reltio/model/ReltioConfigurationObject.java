/*
 * Common contract for configuration-tree nodes: a URI, name, description, child nodes and a kind
 * tag.
 */
package world.data.catalog.collector.reltio.model;

import java.util.Collection;

public interface ReltioConfigurationObject {

    public String getUri();
    public String getName();
    public String getDescription();
    public Collection<ReltioConfigurationObject> getChildren();
    public ReltioConfigurationObjectType getObjectType();
}
