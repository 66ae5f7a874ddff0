/*
 * Models a relation type read from JSON as one node in a tree of configuration objects. The
 * relation's children are its attributes and its start and end members. Each member's children are
 * its directional contexts, which are leaves. Lombok generates getUri and getDescription from the
 * fields where they exist, while the nested types return null for name and description. Unknown
 * JSON properties are ignored at every level.
 */
package world.data.catalog.collector.reltio.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import lombok.Data;

import world.data.catalog.collector.tableau.EmptyStringAsNullDeserializer;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class RelationType implements ReltioConfigurationObject {

    private String uri;
    private String label;
    /**
     * Jackson reads this field through the named custom deserializer, and the other string fields
     * use its default handling.
     */
    @JsonDeserialize(using = EmptyStringAsNullDeserializer.class)
    private String description;
    private String typeColor;
    private MemberObject startObject;
    private MemberObject endObject;
    private Attribute[] attributes;
    /**
     * Primitive, so a JSON document without this property leaves it false.
     */
    private boolean implicit;
    private String direction;
    private String extendsTypeURI;

    /**
     * The interface name is the label, as there is no separate name field, and Lombok's getUri and
     * getDescription fill the rest of the contract.
     */
    @Override
    public String getName(){
        return label;
    }

    /**
     * Children come in a fixed order: attributes, then the start member, then the end member.
     * A null attributes array adds none; List.of throws on a null element. Null start or end
     * objects are added as they are.
     */
    @Override
    public Collection<ReltioConfigurationObject> getChildren() {
        var ret = new ArrayList<ReltioConfigurationObject>();
        if (attributes != null) {
            ret.addAll(List.of(attributes));
        }
        ret.add(startObject);
        ret.add(endObject);
        return ret;
    }

    @Override
    public ReltioConfigurationObjectType getObjectType(){
        return ReltioConfigurationObjectType.RelationType;
    }

    @Data
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class MemberObject implements ReltioConfigurationObject {

        /**
         * Lombok's getter for this field implements getUri for a member, and the same holds for
         * DirectionalContext's uri.
         */
        private String uri;
        private String objectTypeURI;
        private DirectionalContext[] directionalContext;

        /**
         * With no name or description fields here, both interface methods are written out and
         * return null, so callers walking the tree must accept null.
         */
        @Override
        public String getName(){
            return null;
        }
        @Override
        public String getDescription(){
            return null;
        }

        /**
         * A null directionalContext array gives no children. Unlike RelationType's list, the
         * returned list cannot be modified.
         */
        @Override
        public Collection<ReltioConfigurationObject> getChildren() {
            if (directionalContext == null) {
                return Collections.emptyList();
            }
            // Collectors.toUnmodifiableList throws a NullPointerException if any array element is
            // null.
            return Arrays.stream(directionalContext).collect(Collectors.toUnmodifiableList());
        }

        @Override
        public ReltioConfigurationObjectType getObjectType(){
            return ReltioConfigurationObjectType.RelationMemberObject;
        }

        @Data
        @JsonIgnoreProperties(ignoreUnknown = true)
        public static final class DirectionalContext implements ReltioConfigurationObject {
            private String labelPattern;
            private String uri;

            @Override
            public String getName(){
                return null;
            }
            @Override
            public String getDescription(){
                return null;
            }

            /**
             * Directional contexts are leaves, so a tree walk stops here.
             */
            @Override
            public Collection<ReltioConfigurationObject> getChildren() {
                return Collections.emptyList();
            }

            @Override
            public ReltioConfigurationObjectType getObjectType(){
                return ReltioConfigurationObjectType.RelationMemberDirectionalContext;
            }
        }
    }

}
