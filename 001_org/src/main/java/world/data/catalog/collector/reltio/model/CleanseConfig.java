/*
 * Jackson-bound cleanse configuration wrapping an array of Info entries.
 */
package world.data.catalog.collector.reltio.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Data;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class CleanseConfig {
    private Info[] infos;
}
