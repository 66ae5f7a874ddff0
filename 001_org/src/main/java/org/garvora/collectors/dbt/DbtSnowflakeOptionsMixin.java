package org.garvora.collectors.dbt;

import picocli.CommandLine;

/**
 * The Snowflake account and session of a dbt project that builds in Snowflake, laid over the dbt
 * profile target's.
 */
public class DbtSnowflakeOptionsMixin {

    @CommandLine.Option(names = "--snowflake-account",
            description = "Specify the Snowflake account (e.g. acme, or acme.snowflakecomputing.com). "
                    + "Defaults to the profile target's account.")
    String snowflakeAccount;

    @CommandLine.Option(names = "--snowflake-role",
            description = "Specify the role of the Snowflake session. Defaults to the profile target's role.")
    String snowflakeDatabaseRole;

    @CommandLine.Option(names = "--snowflake-warehouse",
            description = "Specify the warehouse of the Snowflake session. Defaults to the profile target's warehouse.")
    String snowflakeDatabaseWarehouse;
}
