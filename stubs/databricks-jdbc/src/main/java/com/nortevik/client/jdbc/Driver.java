/*
 * Stand-in for a Databricks SQL warehouse, which can't be had here, under the name of the driver
 * class that the connector loads: com.nortevik.client.jdbc.Driver. It takes jdbc:databricks:// URLs
 * and hands each connection on to the H2 database file that the system property
 * databricks-standin.database names; only an existing database opens. The service principal signs
 * in as one of its H2 users: OAuth2ClientId and OAuth2Secret (AuthMech=11), or UID and PWD
 * (AuthMech=3), read from the URL's ;key=value settings or the connection properties, are the user
 * and the password. The host, port and httpPath are not used. A three-part name
 * catalog.schema.object, bare or in backticks, names the table object of the H2 schema
 * "catalog.schema": `main`.`information_schema`.`table_tags` is the table
 * "main.information_schema"."table_tags" and system.access.column_lineage the table
 * "system.access"."column_lineage", which the run's setup script makes and fills. The Hive
 * metastore statements are answered by HiveStatements.
 */
package com.nortevik.client.jdbc;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Pattern;

/**
 * H2's driver under the warehouse's URLs: it answers for H2 in all but connect and acceptsURL.
 */
public class Driver extends org.h2.Driver {

    public static final String PROP_DATABASE = "databricks-standin.database";

    private static final String PREFIX = "jdbc:databricks://";

    private static final Pattern THREE_PART_NAME =
            Pattern.compile("(?<![\\w.`\"])(`?)([A-Za-z_][\\w-]*)\\1\\.(`?)(\\w+)\\3\\.(`?)(\\w+)\\5");

    static {
        try {
            DriverManager.registerDriver(new Driver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        Map<String, String> settings = new HashMap<>();
        for (String setting : url.split(";")) {
            String[] nameAndValue = setting.split("=", 2);
            if (nameAndValue.length == 2) {
                settings.put(nameAndValue[0], nameAndValue[1]);
            }
        }
        info.stringPropertyNames().forEach(name -> settings.put(name, info.getProperty(name)));
        String database = System.getProperty(PROP_DATABASE);
        if (database == null) {
            throw new SQLException("No database: the system property " + PROP_DATABASE + " names none", "08001");
        }
        Properties credentials = new Properties();
        credentials.setProperty("user", settings.getOrDefault("OAuth2ClientId", settings.getOrDefault("UID", "")));
        credentials.setProperty("password", settings.getOrDefault("OAuth2Secret", settings.getOrDefault("PWD", "")));
        Connection connection = super.connect("jdbc:h2:file:" + Path.of(database).toAbsolutePath() + ";IFEXISTS=TRUE", credentials);
        return translating(connection, Connection.class);
    }

    /**
     * Rewrites the three-part names of the SQL text that each statement is prepared or run with, and
     * wraps the statements that it hands out in the same way.
     */
    private static <T> T translating(Object target, Class<T> type) {
        return type.cast(Proxy.newProxyInstance(Driver.class.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            String name = method.getName();
            if (target instanceof Connection h2 && name.equals("prepareStatement") && args.length == 1) {
                var hive = HiveStatements.prepare(h2, (String) args[0]);
                if (hive != null) {
                    return hive;
                }
            }
            if (args != null && args[0] instanceof String sql
                    && (name.startsWith("prepare") || name.startsWith("execute") || name.equals("addBatch"))) {
                args[0] = THREE_PART_NAME.matcher(sql).replaceAll("\"$2.$4\".\"$6\"");
            }
            try {
                Object result = method.invoke(target, args);
                return result instanceof Statement && Statement.class.isAssignableFrom(method.getReturnType())
                        ? translating(result, method.getReturnType().asSubclass(Statement.class))
                        : result;
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }));
    }

    @Override
    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(PREFIX);
    }
}
