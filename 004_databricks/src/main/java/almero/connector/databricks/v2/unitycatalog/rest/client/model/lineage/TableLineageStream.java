/*
 * Immutable lineage entry pairing an optional table with an optional list of jobs, compared by all
 * fields.
 */
package almero.connector.databricks.v2.unitycatalog.rest.client.model.lineage;

import java.util.List;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.ToString;

import org.jetbrains.annotations.Nullable;

import almero.connector.databricks.v2.commons.client.Table;

/**
 * A lineage entry: a table and the jobs linked to it.
 */
@Getter
@EqualsAndHashCode
@ToString
@AllArgsConstructor
@NoArgsConstructor(access = AccessLevel.PRIVATE, force = true)
public final class TableLineageStream {
    /**
     * Both fields may be null, as the forced no-args constructor leaves them when no value is
     * supplied.
     */
    @Nullable
    private final Table tableInfo;
    @Nullable
    private final List<JobInfo> jobInfos;
}
