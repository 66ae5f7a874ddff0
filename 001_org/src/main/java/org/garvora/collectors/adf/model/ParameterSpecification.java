package org.garvora.collectors.adf.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * A parameter that a factory resource declares: its type and its default value, if any.
 */
@ToString
@EqualsAndHashCode
@JsonIgnoreProperties(ignoreUnknown = true)
public class ParameterSpecification {
    @Getter
    @Setter
    private String type;
    @Getter
    @Setter
    private Object defaultValue;
}
