/*
 * Minimal reference that identifies a job within a workspace. It is read from workspace_id and
 * job_id through the Lombok builder, and unknown keys are ignored.
 */
package almero.connector.databricks.v1.unitycatalog.rest.client.model.lineage;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

import lombok.Builder;
import lombok.Value;

@JsonDeserialize(builder = JobInfo.JobInfoBuilder.class)
@Builder
@Value
@JsonIgnoreProperties(ignoreUnknown = true)
public class JobInfo {

    /**
     * Both ids are kept as String, and a key missing from the JSON leaves its field null.
     */
    @JsonProperty("workspace_id")
    String workspaceId;
    @JsonProperty("job_id")
    String jobId;

    @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class JobInfoBuilder{
    }
}
