/*
 * Immutable column description bound from Databricks JSON through a Jackson-aware Lombok builder,
 * with unknown JSON properties ignored. comment, typeJson and typePrecision may be null. position
 * and nullable are primitives, so when they are missing from the JSON they default to 0 and false.
 */
package almero.connector.databricks.v1.commons.client;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Builder;
import lombok.Getter;
import lombok.Value;
import lombok.extern.jackson.Jacksonized;

import org.jetbrains.annotations.Nullable;

@Builder
@Jacksonized
@Value
@Getter
@JsonIgnoreProperties(ignoreUnknown = true)
public class Field {

	@JsonProperty("name")
	String name;

	@JsonProperty("comment")
	@Nullable
	String comment;

	@JsonProperty("type_name")
	String typeName;

	@JsonProperty("position")
	int position;

	@JsonProperty("nullable")
	boolean nullable;

	@JsonProperty("type_json")
	@Nullable
	String typeJson;

	@JsonProperty("type_precision")
	@Nullable
	String typePrecision;

}
