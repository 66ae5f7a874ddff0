/*
 * Jackson builds a job's settings through the Lombok builder and ignores every property but name.
 */
package almero.connector.databricks.v1.unitycatalog.rest.client.model.lineage;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

import lombok.Builder;
import lombok.Value;

/**
 * The settings of a job; its name is the workflow's name.
 */
@JsonDeserialize(builder = JobSettings.JobSettingsBuilder.class)
@JsonIgnoreProperties(ignoreUnknown = true)
@Builder
@Value
public class JobSettings {
    /**
     * Filled from the JSON property "name" through the builder method of the same name.
     */
    String name;

    /**
     * The empty prefix lets Jackson call builder methods named like the fields, then build().
     */
    @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class JobSettingsBuilder {
    }
}
