// Stands in for the host scanner's SDK (almero.connector.*): called members only.
package almero.connector.source;

import java.util.UUID;

import lombok.Value;

/**
 * Text technical metadata that a connector attaches to items, identified by its id; the label is
 * display text.
 */
@Value
public class StringSourceTechnicalMetadata {
    UUID id;
    String label;
}
