/*
 * Catalogs an Oracle database through the inherited JDBC collection. It supplies the collector's
 * name, the default port, the thin-driver URL, a connection property that turns on comments, the
 * query for a view's text, and a wider test for system schemas.
 */
package org.garvora.collectors.oracle;

import java.util.Properties;
import java.util.Set;

import org.garvora.collectors.jdbc.AbstractJdbcCollector;
import org.garvora.collectors.jdbc.ConnectionFactory;

/**
 * Catalogs an Oracle database, named by its service or, in SID mode, its SID.
 */
public class OracleCollector extends AbstractJdbcCollector<OracleConfig> {

    static final String COLLECTOR_NAME = "Oracle";

    /** The schemas of Oracle's own users, which hold the database system. */
    private static final Set<String> ORACLE_SCHEMAS = Set.of("ANONYMOUS", "APPQOSSYS", "AUDSYS", "CTXSYS",
            "DBSFWUSER", "DBSNMP", "DIP", "DVF", "DVSYS", "GGSYS", "GSMADMIN_INTERNAL", "GSMCATUSER", "GSMUSER",
            "LBACSYS", "MDDATA", "MDSYS", "OJVMSYS", "OLAPSYS", "ORACLE_OCM", "ORDDATA", "ORDPLUGINS", "ORDSYS",
            "OUTLN", "PUBLIC", "REMOTE_SCHEDULER_AGENT", "SI_INFORMTN_SCHEMA", "SYS", "SYS$UMF", "SYSBACKUP",
            "SYSDG", "SYSKM", "SYSRAC", "SYSTEM", "WMSYS", "XDB", "XS$NULL");

    public OracleCollector(ConnectionFactory connectionFactory) {
        super(connectionFactory);
    }

    @Override
    protected String getCollectorName() {
        return COLLECTOR_NAME;
    }

    @Override
    protected int getDefaultPort() {
        return 1521;
    }

    @Override
    protected String makeJdbcUrl(OracleConfig config, int port) {
        // In SID mode the URL takes the form host:port:SID, otherwise //host:port/service. For
        // example, host db, port 1521 and database ORCL give jdbc:oracle:thin:@db:1521:ORCL in SID
        // mode, or jdbc:oracle:thin:@//db:1521/ORCL otherwise.
        return config.isOracleSidMode()
                ? "jdbc:oracle:thin:@" + config.getHost() + ":" + port + ":" + config.getDatabase()
                : "jdbc:oracle:thin:@//" + config.getHost() + ":" + port + "/" + config.getDatabase();
    }

    /**
     * The driver reports table and column comments only when asked to.
     */
    @Override
    protected Properties makeConnectionProperties(OracleConfig config) {
        Properties properties = super.makeConnectionProperties(config);
        // putIfAbsent keeps any remarksReporting value that the inherited properties already hold,
        // so a configured value wins over this one.
        properties.putIfAbsent("remarksReporting", "true");
        return properties;
    }

    @Override
    protected String getViewDefinitionQuery() {
        // The query expects two bound parameters: the owning schema first, then the view name.
        return "SELECT TEXT FROM SYS.ALL_VIEWS WHERE OWNER = ? AND VIEW_NAME = ?";
    }

    @Override
    protected boolean isSystemSchema(String schema) {
        // A schema counts as a system schema if the inherited test says so or if it is one of the
        // listed names. The set lookup is exact and case-sensitive.
        return super.isSystemSchema(schema) || ORACLE_SCHEMAS.contains(schema);
    }
}
