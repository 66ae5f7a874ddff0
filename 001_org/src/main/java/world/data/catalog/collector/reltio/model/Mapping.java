/*
 * Jackson-bound pair of input and output mapping-detail arrays, with Lombok-generated accessors;
 * unknown JSON fields are ignored.
 */
package world.data.catalog.collector.reltio.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Data;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class Mapping {

    private MappingDetail[] inputMapping;
    private MappingDetail[] outputMapping;

}
