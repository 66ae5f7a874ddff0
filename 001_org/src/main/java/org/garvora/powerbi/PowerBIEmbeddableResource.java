package org.garvora.powerbi;

import org.garvora.kos.Resource;

/**
 * A Power BI resource that can be embedded.
 */
public interface PowerBIEmbeddableResource extends Resource {
}
