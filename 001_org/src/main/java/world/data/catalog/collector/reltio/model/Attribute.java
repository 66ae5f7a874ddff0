package world.data.catalog.collector.reltio.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lombok.Data;

/**
 * Reltio Attribute of an entity or relation type. A "Nested" attribute holds child attributes, a
 * "Reference" one names the entity type it refers to, any other type is a simple value type.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class Attribute implements ReltioConfigurationObject, AttributeContainer {
    private String uri;
    private String name;
    private String description;
    private String type;
    private boolean faceted;
    private boolean hidden;
    private boolean important;
    private boolean system;
    private boolean searchable;
    private boolean skipInDataAccess;
    private String lookupCode;
    private String defaultValue;
    private String[] values;
    private String[] matchFieldURIs;
    private String referencedEntityTypeURI;
    private Attribute[] attributes;

    /**
     * The child attributes by uri; empty when there are none.
     */
    @Override
    public Map<String, Attribute> getAttributeMap() {
        return attributes == null ? Collections.emptyMap() : Stream.of(attributes)
                .collect(Collectors.toUnmodifiableMap(Attribute::getUri, Function.identity(), (a1, a2) -> a2));
    }

    @Override
    public Collection<ReltioConfigurationObject> getChildren() {
        return attributes == null ? Collections.emptyList() : List.of(attributes);
    }

    @Override
    public ReltioConfigurationObjectType getObjectType() {
        return ReltioConfigurationObjectType.Attribute;
    }
}
