/*
 * Holds one role from a Reltio configuration export, filled by Jackson with unknown keys ignored;
 * it has no children, and its label serves as its name, which is null when the export gives none.
 */
package world.data.catalog.collector.reltio.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Collection;
import java.util.Collections;

import lombok.Data;

/**
 * Reltio Role, which entity types may take.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class Role implements ReltioConfigurationObject {
    private String uri;
    private String label;
    private String description;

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
        return ReltioConfigurationObjectType.Role;
    }
}
