/*
 * Maps Databricks type names, given as text, to the connector's DataType, with several spellings
 * sharing one target, such as INT and INTEGER, or STRING, CHAR and VARCHAR. Parsing drops any
 * parenthesised parameters and letter case. It treats every INTERVAL form as one type and falls
 * back to UNDEFINED when no constant matches.
 */
package almero.connector.databricks.v2.commons.client;

import java.util.Locale;

import lombok.AllArgsConstructor;
import lombok.Getter;

import org.apache.commons.lang3.StringUtils;

import almero.connector.dataset.DataType;

@Getter
@AllArgsConstructor
public enum DatabricksType {
    BOOLEAN(DataType.Boolean),
    BYTE(DataType.Byte),
    INT(DataType.Integer),
    INTEGER(DataType.Integer),
    SMALLINT(DataType.Short),
    SHORT(DataType.Short),
    LONG(DataType.Long),
    FLOAT(DataType.Float),
    DECIMAL(DataType.Double),
    DOUBLE(DataType.Double),
    STRING(DataType.String),
    CHAR(DataType.String),
    VARCHAR(DataType.String),
    DATE(DataType.Date),
    TIMESTAMP(DataType.Timestamp),
    TIMESTAMP_NTZ(DataType.Timestamp),
    OBJECT(DataType.Binary),
    BINARY(DataType.Binary),
    MAP(DataType.Map),
    ARRAY(DataType.Struct),
    STRUCT(DataType.Struct),
    INTERVAL(DataType.Struct),
    UNDEFINED(DataType.Unknown),
    NULL(DataType.Null),
    VOID(DataType.Unknown);

    private final DataType dataType;

    public static DatabricksType of(String s) {
        try {
            // Drop any type parameters, e.g. "DECIMAL(10,2)" -> "DECIMAL"
            final String value = StringUtils
                    .substringBefore(s, "(")
                    .toUpperCase(Locale.ROOT);
            // Interval names carry qualifiers, e.g. "interval day to second" becomes "INTERVAL DAY
            // TO SECOND", so a prefix test replaces the exact lookup.
            if (value.startsWith("INTERVAL")) {
                return INTERVAL;
            }
            // valueOf throws IllegalArgumentException for unknown names, e.g. "bigint" becomes
            // "BIGINT", which has no constant, so the catch returns UNDEFINED.
            return DatabricksType.valueOf(value);
        } catch (IllegalArgumentException e) {
            return UNDEFINED;
        }
    }

    /**
     * Shorthand that skips the enum and yields its DataType directly.
     */
    public static DataType dataType(String s) {
        return of(s).getDataType();
    }
}
