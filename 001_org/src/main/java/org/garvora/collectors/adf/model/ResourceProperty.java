package org.garvora.collectors.adf.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * The "properties" of a factory resource that every kind has. Annotations and parameters are empty
 * when the JSON has none.
 */
@ToString
@EqualsAndHashCode
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResourceProperty {
    @Getter
    @Setter
    private String type;
    @Getter
    @Setter
    private String description;
    @Getter
    @Setter
    private List<String> annotations = new ArrayList<>();
    @Getter
    @Setter
    private Map<String, ParameterSpecification> parameters = new LinkedHashMap<>();
}
