/*
 * Groups one table with the list of job references tied to it, read from the JSON keys tableInfo
 * and jobInfos through the Lombok builder.
 */
package almero.connector.databricks.v1.unitycatalog.rest.client.model.lineage;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

import java.util.List;

import lombok.Builder;
import lombok.Value;

import org.jetbrains.annotations.Nullable;

import almero.connector.databricks.v1.commons.client.Table;

/**
 * describes a lineage stream of jobs.
 */
@JsonDeserialize(builder = LineageStream.LineageStreamBuilder.class)
@JsonIgnoreProperties(ignoreUnknown = true)
@Builder
@Value
public class LineageStream {
    @Nullable Table tableInfo;
    @Nullable List<JobInfo> jobInfos;
    @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class LineageStreamBuilder{
    }
}
