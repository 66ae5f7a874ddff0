/*
 * Holds one graph type from a Reltio configuration export: Jackson fills the fields by name
 * through the Lombok setters and skips unknown keys. It is a leaf of the configuration tree, since
 * its relation types are held only as URIs.
 */
package world.data.catalog.collector.reltio.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Collection;
import java.util.Collections;

import lombok.Data;

/**
 * Reltio Graph Type: a graph made of relations of the given relation types.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class GraphType implements ReltioConfigurationObject {
    private String uri;
    private String label;
    private String description;
    private String graphStructure;
    private String layout;
    private String type;
    private boolean allowCycles;
    private boolean limitMemberToOneGraphInstance;
    private String[] relationshipTypeURIs;

    /**
     * The label serves as the name, so a graph type read without a label has a null name.
     */
    @Override
    public String getName() {
        return label;
    }

    @Override
    public Collection<ReltioConfigurationObject> getChildren() {
        return Collections.emptyList();
    }

    @Override
    public ReltioConfigurationObjectType getObjectType() {
        return ReltioConfigurationObjectType.GraphType;
    }
}
