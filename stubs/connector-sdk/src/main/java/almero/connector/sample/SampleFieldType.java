// Stands in for the host scanner's SDK (almero.connector.*): called members only.
package almero.connector.sample;

/**
 * The kinds of values that the host's sampling of a field tells apart.
 */
public enum SampleFieldType {
    BOOLEAN, BINARY, NUMBER, STRING, DATE, TIMESTAMP, MAP, STRUCT, UNKNOWN, NULL
}
