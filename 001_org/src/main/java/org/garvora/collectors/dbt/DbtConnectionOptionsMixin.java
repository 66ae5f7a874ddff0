/*
 * Picocli fields for where the warehouse is. An option that is not given leaves its field null,
 * and the descriptions tie that null to the profile target's value.
 */
package org.garvora.collectors.dbt;

import picocli.CommandLine;

/**
 * The warehouse's server, port and database, laid over the dbt profile target's.
 */
public class DbtConnectionOptionsMixin {

    @CommandLine.Option(names = {"-s", "--server"},
            description = "Specify the host name of the database server that the dbt project builds in. "
                    + "Defaults to the profile target's host.")
    String databaseServer;

    /**
     * Boxed so that an absent option stays null rather than 0. The description falls back to the
     * target's port, then to the database's usual port.
     */
    @CommandLine.Option(names = "--port",
            description = "Specify the port of the database server. Defaults to the profile target's port, "
                    + "else the database's usual port.")
    Integer databasePort;

    @CommandLine.Option(names = "--database",
            description = "Specify the database that the dbt project builds in. Defaults to the profile target's database.")
    String database;
}
