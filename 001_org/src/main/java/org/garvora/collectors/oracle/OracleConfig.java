package org.garvora.collectors.oracle;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

import org.garvora.annotations.CollectorConfigurationOptionIri;
import org.garvora.collectors.jdbc.JdbcConfig;

/**
 * The settings of the Oracle collector.
 */
@Getter @EqualsAndHashCode(callSuper = true) @ToString(callSuper = true)
@SuperBuilder(toBuilder = true)
public class OracleConfig extends JdbcConfig {

    public static final String ORACLE_COLLECTOR_OPTIONS_NS = "https://open-kos.org/schema/collectors/options/oracle/instances/";

    public static final String ORACLE_SID_MODE_OPTION_IRI = ORACLE_COLLECTOR_OPTIONS_NS + "OracleSidModeOption";

    /** Whether the database is an SID rather than a service name. */
    @CollectorConfigurationOptionIri(ORACLE_SID_MODE_OPTION_IRI)
    private boolean oracleSidMode;
}
