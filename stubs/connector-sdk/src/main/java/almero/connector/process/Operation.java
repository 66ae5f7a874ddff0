// Stands in for the host scanner's SDK (almero.connector.*): called members only.
package almero.connector.process;

import java.util.List;

import almero.connector.common.ItemReference;
import lombok.Builder;
import lombok.Value;

/**
 * One step of a process: the fields it reads and the fields it writes.
 */
@Value
@Builder
public class Operation {
    List<ItemReference> sources;
    List<ItemReference> targets;

    public static class OperationBuilder {
        public OperationBuilder sources(ItemReference... sources) {
            this.sources = List.of(sources);
            return this;
        }
    }
}
