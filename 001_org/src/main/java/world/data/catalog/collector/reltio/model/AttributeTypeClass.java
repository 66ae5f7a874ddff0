package world.data.catalog.collector.reltio.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Data;

/**
 * A Java class that an attribute type names, such as its match token or comparator class.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class AttributeTypeClass {
    private String className;
}
