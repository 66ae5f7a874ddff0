package org.garvora.collectors.dbt.model;

import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * The parts of a dbt manifest.json that the collectors read: the nodes (models, seeds, snapshots,
 * tests...) and sources, keyed by unique id. Fields are the manifest's, in snake case.
 */
@Data
public class DbtManifest {
    private Metadata metadata;
    private Map<String, Node> nodes = Map.of();
    private Map<String, Node> sources = Map.of();

    @Data
    public static class Metadata {
        private String adapterType;
        private String projectName;
    }

    /**
     * A node or a source. A source's relation is named by its identifier, a node's by its alias.
     */
    @Data
    public static class Node {
        private String uniqueId;
        private String resourceType;
        private String name;
        private String alias;
        private String identifier;
        private String database;
        private String schema;
        private String description;
        private Map<String, Column> columns = Map.of();
        private Config config;
        private DependsOn dependsOn;
        private String compiledCode;
        /** The compiled code's name before dbt 1.3. */
        private String compiledSql;

        public String relationName() {
            return identifier != null ? identifier : alias != null ? alias : name;
        }

        public String compiled() {
            return compiledCode != null ? compiledCode : compiledSql;
        }
    }

    @Data
    public static class Column {
        private String name;
        private String description;
    }

    @Data
    public static class Config {
        private String materialized;
    }

    @Data
    public static class DependsOn {
        private List<String> nodes = List.of();
    }
}
