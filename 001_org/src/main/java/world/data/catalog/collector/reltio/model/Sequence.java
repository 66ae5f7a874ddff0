/*
 * Jackson-bound wrapper around a chain array; unknown JSON fields are ignored.
 */
package world.data.catalog.collector.reltio.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Data;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class Sequence {

    private ChainElement[] chain;

}
