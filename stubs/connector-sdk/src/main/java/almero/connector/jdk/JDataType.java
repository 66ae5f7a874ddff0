// Stands in for the host scanner's SDK (almero.connector.*): called members only.
package almero.connector.jdk;

/**
 * The host's data types of fields, as the older connector API names them.
 */
public enum JDataType {
    Boolean, Byte, Short, Integer, Long, Float, Double, String, Date, Timestamp, Binary, Map, Struct, Null, Unknown
}
