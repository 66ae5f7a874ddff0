/*
 * One step of a cleanse chain read from JSON: the function, whether to continue after success or
 * failure, and its mapping.
 */
package world.data.catalog.collector.reltio.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Data;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChainElement {
    private String cleanseFunction;
    private String resultingValuesSourceTypeUri;
    private boolean proceedOnSuccess;
    private boolean proceedOnFailure;
    private Mapping mapping;
}
