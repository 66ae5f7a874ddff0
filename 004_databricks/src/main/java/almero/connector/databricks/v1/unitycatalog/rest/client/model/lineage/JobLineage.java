/*
 * Immutable pairing of a job reference with one table, built only by its constructor, which stores
 * both arguments as given, null included.
 */
package almero.connector.databricks.v1.unitycatalog.rest.client.model.lineage;

import almero.connector.databricks.v1.commons.client.Table;

public class JobLineage {
    final JobInfo jobInfo;
    final Table tableInfo;

    public JobLineage(JobInfo jobInfo, Table tableInfo){
        this.jobInfo = jobInfo;
        this.tableInfo = tableInfo;
    }

    public JobInfo getJobInfo() {
        return jobInfo;
    }

    public Table getTableInfo() {
        return tableInfo;
    }
}
