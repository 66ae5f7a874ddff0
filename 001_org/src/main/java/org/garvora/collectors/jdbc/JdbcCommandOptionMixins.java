/*
 * Groups the picocli options of the JDBC commands into mixin classes that a command pulls in with
 * @CommandLine.Mixin, so each group is declared once and shared. AbstractJdbcCommand mixes in the
 * server, database, qualification, credential and behavior groups; Schema is not among them.
 * picocli fills each group's private fields from the command line, and the Lombok getters are the
 * only way to read them. When an option is absent, its field keeps its initial value: null for
 * strings, lists and the boxed port, false for flags, and 100 for the sample size.
 */
package org.garvora.collectors.jdbc;

import java.util.List;

import lombok.Getter;

import picocli.CommandLine;

/**
 * The options of the commands that catalog a database over JDBC, in groups that a command mixes in.
 */
public class JdbcCommandOptionMixins {

    @Getter
    public static class Server {
        /**
         * Required, so picocli rejects a command line that lacks it while parsing, before the
         * command runs.
         */
        @CommandLine.Option(names = {"-s", "--server"}, required = true,
                description = "Specify the host name of the database server.")
        private String server;

        /**
         * Boxed, so an absent option stays null rather than 0 and can be told apart from any port
         * that was given.
         */
        @CommandLine.Option(names = {"-p", "--port"},
                description = "Specify the port of the database server. Defaults to the database's usual port.")
        private Integer port;
    }

    @Getter
    public static class Database {
        @CommandLine.Option(names = {"-d", "--database"}, required = true,
                description = "Specify the database to catalog.")
        private String database;

        /**
         * Repeatable: each occurrence adds one regex to the list; with no occurrence the list
         * stays null, not empty.
         */
        @CommandLine.Option(names = "--exclude-database",
                description = "Specify a regular expression; a database whose name matches it is not cataloged. Repeatable.")
        private List<String> excludedDatabaseRegexes;
    }

    @Getter
    public static class DatabaseQualifications {
        @CommandLine.Option(names = "--database-id",
                description = "Specify an identifier of the database that its resources' IRIs are made from, "
                        + "in place of the server and port.")
        private String databaseId;

        @CommandLine.Option(names = "--environment",
                description = "Specify the environment of the database (e.g. production), which qualifies its resources' IRIs.")
        private String environment;
    }

    @Getter
    public static class Credentials {
        @CommandLine.Option(names = {"-u", "--user"},
                description = "Specify the user to connect as.")
        private String user;

        @CommandLine.Option(names = {"-P", "--password"},
                description = "Specify the user's password.")
        private String password;
    }

    @Getter
    public static class CollectorBehavior {
        @CommandLine.Option(names = "--enable-column-statistics",
                description = "Catalog each column's row, null and distinct counts and its minimum and maximum.")
        private boolean enableColumnStatistics;

        @CommandLine.Option(names = "--sample-string-values",
                description = "Catalog a sample of the distinct values of each string column.")
        private boolean sampleStringValues;

        /**
         * The initializer and defaultValue both say 100, so the field holds 100 whether or not
         * picocli applies its default.
         */
        @CommandLine.Option(names = "--target-sample-size", defaultValue = "100",
                description = "Specify how many distinct values of a string column are sampled at most. Default is 100.")
        private int targetSampleSize = 100;

        /**
         * A negative flag: when it is absent, the field is false.
         */
        @CommandLine.Option(names = "--disable-lineage",
                description = "Do not catalog the tables that each view reads.")
        private boolean disableLineage;
    }

    @Getter
    public static class Schema {
        /**
         * Null when absent; the fallback to the current schema is left to the code that reads this
         * value.
         */
        @CommandLine.Option(names = "--schema",
                description = "Specify the schema to catalog. Defaults to the connection's current schema.")
        private String schema;

        @CommandLine.Option(names = "--all-schemas",
                description = "Catalog every schema of the database.")
        private boolean catalogAllSchemas;

        @CommandLine.Option(names = "--include-information-schema",
                description = "Catalog the database's system schemas too.")
        private boolean includeInformationSchema;
    }
}
