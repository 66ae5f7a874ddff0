package almero.connector.databricks.v2.unitycatalog.rest.client.model.lineage;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

import almero.connector.databricks.v2.commons.client.Table;

/**
 * Pairs a job with the table it is linked to in the lineage.
 */
@AllArgsConstructor
@Getter
@EqualsAndHashCode
@ToString
public final class JobLineage {
    /**
     * Equality covers both job and table, so one job linked to two tables gives two distinct
     * entries.
     */
    private final JobInfo jobInfo;
    private final Table tableInfo;
}
