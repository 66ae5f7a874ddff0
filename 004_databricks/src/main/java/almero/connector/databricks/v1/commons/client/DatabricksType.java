/*
 * Maps Databricks column type names onto the connector's data type and sample field type. of
 * normalises a raw type string and resolves it to a constant. jDataType and sampleFieldType are
 * shortcuts that read one of the two mappings from that constant. Any name that cannot be resolved
 * maps to UNDEFINED, which is typed as unknown.
 */
package almero.connector.databricks.v1.commons.client;

import java.util.Locale;

import lombok.AllArgsConstructor;
import lombok.Getter;

import org.apache.commons.lang3.StringUtils;

import almero.connector.jdk.JDataType;
import almero.connector.sample.SampleFieldType;

@AllArgsConstructor
@Getter
public enum DatabricksType {

	BOOLEAN(JDataType.Boolean, SampleFieldType.BOOLEAN),
	BYTE(JDataType.Byte, SampleFieldType.NUMBER),
	INT(JDataType.Integer, SampleFieldType.NUMBER),
	INTEGER(JDataType.Integer, SampleFieldType.NUMBER),
	SMALLINT(JDataType.Short, SampleFieldType.NUMBER),
	SHORT(JDataType.Short, SampleFieldType.NUMBER),
	LONG(JDataType.Long, SampleFieldType.NUMBER),
	FLOAT(JDataType.Float, SampleFieldType.NUMBER),
	DECIMAL(JDataType.Double, SampleFieldType.NUMBER),
	DOUBLE(JDataType.Double, SampleFieldType.NUMBER),
	STRING(JDataType.String, SampleFieldType.STRING),
	CHAR(JDataType.String, SampleFieldType.STRING),
	VARCHAR(JDataType.String, SampleFieldType.STRING),
	DATE(JDataType.Date, SampleFieldType.DATE),
	TIMESTAMP(JDataType.Timestamp, SampleFieldType.TIMESTAMP),
	TIMESTAMP_NTZ(JDataType.Timestamp, SampleFieldType.TIMESTAMP),
	OBJECT(JDataType.Binary, SampleFieldType.BINARY),
	BINARY(JDataType.Binary, SampleFieldType.BINARY),
	MAP(JDataType.Map, SampleFieldType.MAP),
	ARRAY(JDataType.Struct, SampleFieldType.STRUCT),
	STRUCT(JDataType.Struct, SampleFieldType.STRUCT),
	INTERVAL(JDataType.Struct, SampleFieldType.STRUCT),
	UNDEFINED(JDataType.Unknown, SampleFieldType.UNKNOWN),
	NULL(JDataType.Null, SampleFieldType.NULL),
	VOID(JDataType.Unknown, SampleFieldType.UNKNOWN);

	/**
	 * Cuts the name at the first "(" and upper-cases it before looking up the constant.
	 * "decimal(10,2)" becomes "DECIMAL", resolving to DECIMAL. "interval day to second" starts
	 * with "INTERVAL", resolving to INTERVAL. "bigint" has no constant, so valueOf throws and the
	 * method returns UNDEFINED. A null type reaches toUpperCase as null and throws
	 * NullPointerException, which is not caught here.
	 */
	public static DatabricksType of(String type) {
		try {
			var normalizedType = StringUtils.substringBefore(type, "(").toUpperCase(Locale.ROOT);

			if (normalizedType.startsWith("INTERVAL")) {
				return INTERVAL;
			}

			return valueOf(normalizedType);
		} catch (IllegalArgumentException e) {
			return UNDEFINED;
		}
	}

	public static JDataType jDataType(String type) {
		return of(type).getJDataType();
	}

	public static SampleFieldType sampleFieldType(String type) {
		return of(type).getSampleFieldType();
	}

	/**
	 * Lombok generates getJDataType and getSampleFieldType for these two fields, which the static
	 * shortcuts above call.
	 */
	private final JDataType jDataType;
	private final SampleFieldType sampleFieldType;
}
