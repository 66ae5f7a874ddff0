package org.garvora.collectors.dbt.model;

import java.util.Map;

import lombok.Data;

/**
 * The parts of a dbt catalog.json that the collectors read: for each node and source that the
 * warehouse holds, keyed by unique id, its relation's names, comment and columns as the warehouse
 * gives them.
 */
@Data
public class DbtCatalog {
    private Map<String, Table> nodes = Map.of();
    private Map<String, Table> sources = Map.of();

    @Data
    public static class Table {
        private TableMetadata metadata;
        private Map<String, Column> columns = Map.of();
    }

    @Data
    public static class TableMetadata {
        private String database;
        private String schema;
        private String name;
        private String comment;
    }

    @Data
    public static class Column {
        private String name;
        private String type;
        private Integer index;
        private String comment;
    }
}
