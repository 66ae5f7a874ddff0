/*
 * Immutable job record read from JSON through its builder: id, creator and creation time under
 * snake_case keys, plus settings and the input and output tables.
 */
package almero.connector.databricks.v1.unitycatalog.rest.client.model.lineage;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

import java.util.List;

import lombok.Builder;
import lombok.Value;

import almero.connector.databricks.v1.commons.client.Table;

/**
 * job model.
 */
@JsonDeserialize(builder = Job.JobBuilder.class)
@JsonIgnoreProperties(ignoreUnknown = true)
@Builder
@Value
public class Job {
    @JsonProperty("job_id")
    String jobId;
    JobSettings settings;
    @JsonProperty("creator_user_name")
    String creatorName;
    @JsonProperty("created_time")
    String createdTime;
    List<Table> inputs;
    List<Table> outputs;

    @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class JobBuilder{

    }
}
