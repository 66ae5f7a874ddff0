/*
 * Immutable Jackson-mapped table constraint carrying its constraint and table ids plus a primary
 * key part and a foreign key part, each left null when its JSON key is absent.
 */
package almero.connector.databricks.v2.commons.client.constraints;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.NoArgsConstructor;
import lombok.Value;

/**
 * ignoreUnknown lets responses with extra JSON keys deserialize without failing.
 */
@Value
@NoArgsConstructor(access = AccessLevel.PRIVATE, force = true)
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class TableConstraint {
    @JsonProperty("primary_key_constraint")
    PrimaryKeyConstraint primaryKeyConstraint;
    @JsonProperty("foreign_key_constraint")
    ForeignKeyConstraint foreignKeyConstraint;
    @JsonProperty("constraint_id")
    String constraintId;
    @JsonProperty("table_id")
    String tableId;
}
