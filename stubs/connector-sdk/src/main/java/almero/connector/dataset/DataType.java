// Stands in for the host scanner's SDK (almero.connector.*): called members only.
package almero.connector.dataset;

/**
 * The host's data types of fields.
 */
public enum DataType {
    Boolean, Byte, Short, Integer, Long, Float, Double, String, Date, Timestamp, Binary, Map, Struct, Null, Unknown
}
