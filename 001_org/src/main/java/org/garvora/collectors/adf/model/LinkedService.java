/*
 * Jackson-mapped model of a linked service resource whose data sits under a nested properties
 * object. The outer getters flatten that object and return null or an empty collection whenever
 * properties, or the nested object they need, is absent. getType always reports LINKED_SERVICE.
 */
package org.garvora.collectors.adf.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Because callSuper is false, equality and hash code cover only the properties field and ignore
 * fields inherited from AbstractFactoryResource. Unknown JSON fields are skipped on read.
 */
@ToString
@EqualsAndHashCode(callSuper = false)
@JsonIgnoreProperties(ignoreUnknown = true)
public class LinkedService extends AbstractFactoryResource {
    @Getter
    @Setter
    private LinkedServiceProperty properties;

    @Override
    public String getDescription() {
        return Objects.nonNull(properties) ? properties.getDescription() : null;
    }

    @Override
    public String getResourcePropertyType() {
        return Objects.nonNull(properties) ? properties.getType() : null;
    }

    @Override
    public List<String> getAnnotations() {
        return Objects.nonNull(properties) ? properties.getAnnotations() : Collections.emptyList();
    }

    public Map<String, ParameterSpecification> getParameters() {
        return  Objects.nonNull(properties) ? properties.getParameters() : Collections.emptyMap();
    }

    @Override
    public FactoryResourceType getType() {
        return FactoryResourceType.LINKED_SERVICE;
    }

    public String getConnectionString() {
        // Reads the private typeProperties field directly, which the enclosing class may do for
        // its nested class, so a linked service without typeProperties yields null rather than
        // throwing.
        return Objects.nonNull(properties) && Objects.nonNull(properties.typeProperties) ? properties.getTypeProperties().getConnectionString() : null;
    }

    public String getDomain() {
        return Objects.nonNull(properties) && Objects.nonNull(properties.typeProperties) ? properties.getTypeProperties().getDomain() : null;
    }

    public String getConnectVia() {
        // Returns only the referenceName of the connectVia reference, not the whole reference
        // object.
        return Objects.nonNull(properties) && Objects.nonNull(properties.connectVia) ? properties.getConnectVia().getReferenceName() : null;
    }

    @ToString
    @EqualsAndHashCode(callSuper = false)
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class LinkedServiceProperty extends ResourceProperty {
        @Getter
        @Setter
        private LinkedServiceTypeProperty typeProperties;
        @Getter
        @Setter
        private ResourceReference connectVia;
    }

    @ToString
    @EqualsAndHashCode
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class LinkedServiceTypeProperty {
        @Getter
        @Setter
        private String connectionString;
        @Getter
        @Setter
        private String domain;
        @Getter
        @Setter
        private String existingClusterId;
    }
}
