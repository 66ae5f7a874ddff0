package almero.connector.databricks.v2.unitycatalog.rest.client.model.lineage;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.NoArgsConstructor;
import lombok.Value;

/**
 * A job (workflow), as the jobs API gives it; its name is in its settings.
 */
@Value
@NoArgsConstructor(force = true, access = AccessLevel.PRIVATE)
@AllArgsConstructor
public class Job {
    @JsonProperty("job_id")
    String jobId;
    JobSettings settings;

    @Value
    @NoArgsConstructor(force = true, access = AccessLevel.PRIVATE)
    @AllArgsConstructor
    public static class JobSettings {
        String name;
    }
}
