/*
 * Immutable holder for the downstream_cols list of a column lineage response, compared field by
 * field.
 */
package almero.connector.databricks.v2.unitycatalog.rest.client.model.lineage;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * Wraps the list of downstream columns of a column lineage.
 */
@Getter
@EqualsAndHashCode
@ToString
@AllArgsConstructor
@NoArgsConstructor(access = AccessLevel.PRIVATE, force = true)
@JsonIgnoreProperties(ignoreUnknown = true)
public final class UpstreamColumnLineage {
    /**
     * Unknown keys in the response are ignored by the class-level setting, so only this key is
     * read and extra fields never fail deserialization.
     */
    @JsonProperty("downstream_cols")
    private final List<ColumnReference> downstreamCols;
}
