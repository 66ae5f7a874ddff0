/*
 * Jackson-bound attribute type carrying its URI, value type and match-token and comparator
 * classes, placed in the configuration-object tree as a leaf with no name, description or
 * children.
 */
package world.data.catalog.collector.reltio.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Collection;
import java.util.Collections;

import lombok.Data;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class AttributeType implements ReltioConfigurationObject {
    private String uri;
    private String valueType;
    private AttributeTypeClass matchTokenClass;
    private AttributeTypeClass comparatorClass;

    @Override
    public String getName() {
        // Returns null, as does getDescription, so tree code must handle nodes without a name.
        return null;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public Collection<ReltioConfigurationObject> getChildren() {
        // The shared immutable empty list, so callers cannot add children to it.
        return Collections.EMPTY_LIST;
    }

    @Override
    public ReltioConfigurationObjectType getObjectType() {
        return ReltioConfigurationObjectType.AttributeType;
    }
}
