/*
 * Jackson-bound description of one mapped attribute, with two flags and a cleanse attribute name.
 */
package world.data.catalog.collector.reltio.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Data;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class MappingDetail {

    private String attribute;
    /**
     * Primitive flags read as false when the JSON omits them.
     */
    private boolean mandatory;
    private boolean allValues;
    private String cleanseAttribute;

}
