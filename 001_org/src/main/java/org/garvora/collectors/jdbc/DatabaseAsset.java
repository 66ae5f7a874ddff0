package org.garvora.collectors.jdbc;

import java.util.Arrays;
import java.util.stream.Stream;

import lombok.Value;

/**
 * The database being cataloged, as its resources' IRIs name it.
 */
@Value
public class DatabaseAsset {

    String context;
    String host;
    int port;
    String database;
    String databaseId;
    String environment;

    public static DatabaseAsset of(JdbcConfig config, int port) {
        return new DatabaseAsset(config.getContext(), config.getHost(), port, config.getDatabase(),
                config.getDatabaseId(), config.getEnvironment());
    }

    /**
     * The keys of one of the database's resources in minted IRIs: the context, the database id
     * (else host and port), the environment and the database, then the resource's own names, such
     * as schema, table and column.
     */
    public String[] iriKeys(String... names) {
        return Stream.concat(Stream.of(context, databaseId != null ? databaseId : host + ":" + port, environment, database),
                Arrays.stream(names)).toArray(String[]::new);
    }
}
