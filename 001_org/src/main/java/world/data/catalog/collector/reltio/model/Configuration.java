/*
 * Root of a Reltio configuration read from JSON and top of the configuration-object tree.
 * getChildren flattens the six arrays into one unmodifiable list in field order: sources,
 * attribute types, entity types, relation types, graph types, roles. getAllAttributes merges
 * entity-type attributes into one map, and getSourcesMap indexes sources by URI.
 */
package world.data.catalog.collector.reltio.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lombok.Data;

import world.data.catalog.collector.tableau.EmptyStringAsNullDeserializer;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class Configuration implements ReltioConfigurationObject {
    private String uri;
    private String label;

    @JsonDeserialize(using = EmptyStringAsNullDeserializer.class)
    private String description;
    /**
     * Arrays start empty so a section missing from the JSON leaves an empty array rather than null
     * for the streams below.
     */
    private Source[] sources = new Source[0];
    private AttributeType[] attributeTypes = new AttributeType[0];
    private EntityType[] entityTypes = new EntityType[0];
    private RelationType[] relationTypes = new RelationType[0];
    private GraphType[] graphTypes = new GraphType[0];
    private Role[] roles = new Role[0];

    @Override
    public String getName() {
        return label;
    }

    @Override
    public Collection<ReltioConfigurationObject> getChildren() {
        return Stream.concat(Arrays.stream(sources),
                        Stream.concat(Arrays.stream(attributeTypes),
                                Stream.concat(Arrays.stream(entityTypes),
                                        Stream.concat(Arrays.stream(relationTypes),
                                                Stream.concat(Arrays.stream(graphTypes),
                                                        Arrays.stream(roles)))))
                ).collect(Collectors.toUnmodifiableList());
    }

    @Override
    public ReltioConfigurationObjectType getObjectType() {
        return ReltioConfigurationObjectType.Configuration;
    }

    public Map<String, Attribute> getAllAttributes() {
        Map<String, Attribute> attributeMap = new HashMap<>();
        // Entity types are merged in array order and putAll replaces, so if two entity types share
        // a key the later one's attribute is kept.
        Arrays.stream(entityTypes).forEach(entityType -> attributeMap.putAll(getAllAttributes(entityType)));
        return attributeMap;
    }

    public Map<String, Source> getSourcesMap() {
        // On duplicate URIs the merge function keeps the later source; toUnmodifiableMap rejects
        // null keys, so a source without a URI makes this throw.
        return Arrays.stream(sources).collect(Collectors.toUnmodifiableMap(
                Source::getUri, Function.identity(), (s1, s2) -> s2
        ));
    }

    private Map<String, Attribute> getAllAttributes(AttributeContainer attributeContainer) {
        Map<String, Attribute> ret = new HashMap<>();
        // Direct attributes go in first, then each one's nested attributes, so nested entries win
        // on clashing keys; deeper nesting is not gathered.
        ret.putAll(attributeContainer.getAttributeMap());
        attributeContainer.getAttributeMap().values().forEach(
                attribute -> ret.putAll(attribute.getAttributeMap()));
        return ret;
    }
}
