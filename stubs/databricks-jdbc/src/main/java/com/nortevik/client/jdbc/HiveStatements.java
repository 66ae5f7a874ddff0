/*
 * Part of the stand-in for a Databricks SQL warehouse (see Driver): answers the Hive metastore
 * statements SHOW DATABASES, USE, SHOW TABLES and DESCRIBE TABLE FORMATTED, prepared on a
 * connection, from the H2 database's schemas, tables and columns. The current catalog is
 * hive_metastore: its database db is the H2 schema "hive_metastore.db", as three-part names have it.
 */
package com.nortevik.client.jdbc;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class HiveStatements {

    private static final String CATALOG = "hive_metastore.";

    private static final String NAME = "(?:`((?:[^`]|``)+)`|(\\w+))";

    private static final Pattern SHOW_DATABASES = Pattern.compile("(?i)\\s*SHOW\\s+(?:DATABASES|SCHEMAS)\\s*;?\\s*");
    private static final Pattern SHOW_TABLES = Pattern.compile("(?i)\\s*SHOW\\s+TABLES\\s*;?\\s*");
    private static final Pattern USE = Pattern.compile("(?i)\\s*USE\\s+" + NAME + "\\s*;?\\s*");
    private static final Pattern DESCRIBE = Pattern.compile("(?i)\\s*DESCRIBE\\s+TABLE\\s+FORMATTED\\s+" + NAME + "\\." + NAME + "\\s*;?\\s*");

    /**
     * Databricks' names of H2's data types; the others are H2's in lower case.
     */
    private static final String DATA_TYPE = "CASE WHEN DATA_TYPE LIKE 'CHARACTER%' THEN 'string'"
            + " WHEN DATA_TYPE LIKE 'BINARY%' THEN 'binary' WHEN DATA_TYPE = 'INTEGER' THEN 'int'"
            + " WHEN DATA_TYPE = 'REAL' THEN 'float' WHEN DATA_TYPE = 'DOUBLE PRECISION' THEN 'double'"
            + " WHEN DATA_TYPE IN ('NUMERIC', 'DECIMAL') THEN 'decimal(' || NUMERIC_PRECISION || ',' || NUMERIC_SCALE || ')'"
            + " WHEN DATA_TYPE = 'TIMESTAMP' THEN 'timestamp_ntz' WHEN DATA_TYPE = 'TIMESTAMP WITH TIME ZONE' THEN 'timestamp'"
            + " ELSE LOWER(DATA_TYPE) END";

    private HiveStatements() {
    }

    /**
     * @return the statement that answers sql when it is one of the Hive statements, else null
     * @throws SQLException when DESCRIBE names a table that does not exist
     */
    static PreparedStatement prepare(Connection h2, String sql) throws SQLException {
        Matcher matcher;
        if (SHOW_DATABASES.matcher(sql).matches()) {
            return statement(h2, "SELECT SUBSTRING(SCHEMA_NAME, LOCATE('.', SCHEMA_NAME) + 1) AS databaseName"
                    + " FROM INFORMATION_SCHEMA.SCHEMATA WHERE LOCATE(?, SCHEMA_NAME) = 1 ORDER BY 1", CATALOG);
        }
        if (SHOW_TABLES.matcher(sql).matches()) {
            return statement(h2, "SELECT SUBSTRING(TABLE_SCHEMA, LOCATE('.', TABLE_SCHEMA) + 1) AS \"database\","
                    + " TABLE_NAME AS tableName, FALSE AS isTemporary FROM INFORMATION_SCHEMA.TABLES"
                    + " WHERE TABLE_SCHEMA = SCHEMA() ORDER BY 2");
        }
        if ((matcher = USE.matcher(sql)).matches()) {
            return statement(h2, "SET SCHEMA ?", CATALOG + name(matcher, 1));
        }
        if ((matcher = DESCRIBE.matcher(sql)).matches()) {
            String schema = CATALOG + name(matcher, 1);
            String table = name(matcher, 3);
            try (var exists = statement(h2, "SELECT 1 FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA = ? AND TABLE_NAME = ?", schema, table);
                 var found = exists.executeQuery()) {
                if (!found.next()) {
                    throw new SQLException("[TABLE_OR_VIEW_NOT_FOUND] The table or view " + sql.trim() + " cannot be found", "42P01");
                }
            }
            return statement(h2, "SELECT COLUMN_NAME AS col_name, " + DATA_TYPE + " AS data_type, REMARKS AS comment"
                    + " FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_SCHEMA = ? AND TABLE_NAME = ? ORDER BY ORDINAL_POSITION", schema, table);
        }
        return null;
    }

    /**
     * The name whose backticked form is group, or whose bare form is the group after it.
     */
    private static String name(Matcher matcher, int group) {
        return matcher.group(group) != null ? matcher.group(group).replace("``", "`") : matcher.group(group + 1);
    }

    private static PreparedStatement statement(Connection h2, String sql, String... parameters) throws SQLException {
        PreparedStatement statement = h2.prepareStatement(sql);
        for (int i = 0; i < parameters.length; i++) {
            statement.setString(i + 1, parameters[i]);
        }
        return statement;
    }
}
