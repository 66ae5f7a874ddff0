/*
 * Immutable job record read from the snake_case lineage JSON keys; equality and hash code use only
 * the job id.
 */
package almero.connector.databricks.v2.unitycatalog.rest.client.model.lineage;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * Information about a job in the lineage of a table.
 */
@ToString
@EqualsAndHashCode(of = "jobId")
@AllArgsConstructor
@NoArgsConstructor(access = AccessLevel.PRIVATE, force = true)
@Getter
public final class JobInfo {
    @JsonProperty("workspace_id")
    private final String workspaceId;
    /**
     * Two entries with the same job id but a different workspace or timestamp count as equal, so a
     * set keeps just one of them.
     */
    @JsonProperty("job_id")
    private final String jobId;
    @JsonProperty("lineage_timestamp")
    private final String lineageTimestamp;
}
