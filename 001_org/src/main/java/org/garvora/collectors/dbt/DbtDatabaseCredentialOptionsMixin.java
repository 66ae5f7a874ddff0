/*
 * Picocli fields for signing in to the warehouse, either by user and password or by a Snowflake
 * key pair. An option that is not given leaves its field null, which the descriptions treat as
 * deferring to the profile target.
 */
package org.garvora.collectors.dbt;

import picocli.CommandLine;

/**
 * The credentials that the dbt collectors read the warehouse's columns with, laid over the dbt
 * profile target's.
 */
public class DbtDatabaseCredentialOptionsMixin {

    @CommandLine.Option(names = {"-u", "--user"},
            description = "Specify the user to connect to the database as. Defaults to the profile target's user.")
    String databaseUser;

    @CommandLine.Option(names = "--password",
            description = "Specify the user's password. Defaults to the profile target's password.")
    String databasePassword;

    @CommandLine.Option(names = "--snowflake-application",
            description = "Specify the application name that the connection reports to Snowflake.")
    String snowflakeApplication;

    /**
     * This is a path to the key, not the key itself. The companion password option below is needed
     * only when that PEM file is encrypted, and both fall back to the target's matching keys.
     */
    @CommandLine.Option(names = "--snowflake-private-key-file",
            description = "Specify a file holding the Snowflake user's private key (PKCS#8 PEM), to sign in with "
                    + "the key pair. Defaults to the profile target's private_key_path.")
    String snowflakePrivateKeyFile;

    @CommandLine.Option(names = "--snowflake-private-key-file-password",
            description = "Specify the password of an encrypted private key file. "
                    + "Defaults to the profile target's private_key_passphrase.")
    String snowflakePrivateKeyFilePassword;
}
