/*
 * Immutable JSON record for one table constraint, deserialized through its Lombok builder. It
 * holds optional primary-key and foreign-key parts plus constraint and table ids, and unknown JSON
 * fields are ignored.
 */
package almero.connector.databricks.v1.commons.client.constraints;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

import lombok.Builder;
import lombok.Value;

import org.jetbrains.annotations.Nullable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize(builder = Constraint.ConstraintBuilder.class)
@Value
@Builder
public class Constraint {
    /**
     * Both key parts are nullable and nothing here requires exactly one of them, so readers should
     * check which is set.
     */
    @JsonProperty("primary_key_constraint")
    @Nullable
    PrimaryKeyConstraint primaryKeyConstraint;
    @JsonProperty("foreign_key_constraint")
    @Nullable
    ForeignKeyConstraint foreignKeyConstraint;
    /**
     * Not marked nullable, yet still null when the key is absent, because the builder leaves unset
     * fields null.
     */
    @JsonProperty("constraint_id")
    String constraintId;
    @JsonProperty("table_id")
    String tableId;

    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
    public static class ConstraintBuilder {}
}
