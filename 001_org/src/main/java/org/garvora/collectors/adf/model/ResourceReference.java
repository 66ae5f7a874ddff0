package org.garvora.collectors.adf.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * A reference to another factory resource by its name, such as the integration runtime a linked
 * service connects via.
 */
@ToString
@EqualsAndHashCode
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResourceReference {
    @Getter
    @Setter
    private String referenceName;
    @Getter
    @Setter
    private String type;
}
