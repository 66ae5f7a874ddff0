/*
 * Jackson-bound holder for a URI, a cleansing flag and an array of sequences; unknown JSON fields
 * are skipped.
 */
package world.data.catalog.collector.reltio.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Data;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class Info {

    private String uri;
    private boolean useInCleansing;
    private Sequence[] sequence;

}
