package world.data.catalog.collector;

import lombok.Builder;
import lombok.Data;

/**
 * The settings that every catalog collector takes, as the command's options give them.
 */
@Data
@Builder
public class CatalogCollectorConfiguration {
    /** Namespace of the IRIs minted for the catalog's resources. */
    private String iriBase;
    private String catalogName;
    /** The account that owns the catalog; may be null. */
    private String agent;
}
