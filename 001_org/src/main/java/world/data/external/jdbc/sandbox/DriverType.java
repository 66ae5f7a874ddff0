package world.data.external.jdbc.sandbox;

/**
 * <p>
 * Enum listing all the DriverType supported by the DriverLoader.
 */
public enum DriverType {
    /**
     * Constant names must match the type keys and package directory names exactly.
     */
    ATHENA,
    BIGQUERY,
    DATABRICKS,
    DATADOTWORLD,
    DB2,
    DENODO,
    DERBY,
    HIVE,
    INFOR_ION,
    MYSQL,
    NETEZZA,
    ORACLE,
    POSTGRES,
    PRESTO,
    REDSHIFT,
    REDSHIFT_NO_AWSSDK,
    SAPHANA,
    SNOWFLAKE,
    SQLSERVER
}
