// Stands in for the host scanner's SDK (almero.connector.*): called members only.
package almero.connector.common;

import java.util.List;

import lombok.EqualsAndHashCode;

/**
 * Identifies a data source (a server, an account...) by an ordered list of properties.
 */
@EqualsAndHashCode(callSuper = true)
public class DataSourceIdentifier extends Identification {

    protected DataSourceIdentifier(List<IdentificationProperty> identificationProperties) {
        super(identificationProperties);
    }
}
