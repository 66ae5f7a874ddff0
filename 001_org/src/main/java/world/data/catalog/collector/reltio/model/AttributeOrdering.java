/*
 * Jackson-bound attribute ordering settings; unknown JSON fields are ignored on read.
 */
package world.data.catalog.collector.reltio.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Data;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class AttributeOrdering {
    private String orderType;
    private String orderingStrategy;
    private String fieldURI;
}
