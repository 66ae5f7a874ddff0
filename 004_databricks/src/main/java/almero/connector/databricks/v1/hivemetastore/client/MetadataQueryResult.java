package almero.connector.databricks.v1.hivemetastore.client;

import lombok.Builder;
import lombok.Value;

/**
 * One row of a DESCRIBE TABLE FORMATTED answer: a column's name, type and comment.
 */
@Value
@Builder
public class MetadataQueryResult {
    String name;
    String type;
    String comment;
}
