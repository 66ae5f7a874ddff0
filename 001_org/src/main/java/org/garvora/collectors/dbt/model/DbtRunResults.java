package org.garvora.collectors.dbt.model;

import java.util.List;

import lombok.Data;

/**
 * The parts of a dbt run_results.json that the collectors read: when each node was built.
 */
@Data
public class DbtRunResults {
    private List<Result> results = List.of();

    @Data
    public static class Result {
        private String uniqueId;
        private List<Timing> timing = List.of();
    }

    /**
     * One step of a node's run, such as compile or execute; times are ISO-8601 instants.
     */
    @Data
    public static class Timing {
        private String name;
        private String completedAt;
    }
}
