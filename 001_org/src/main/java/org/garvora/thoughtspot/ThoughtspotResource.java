package org.garvora.thoughtspot;

import org.garvora.kos.Resource;

/**
 * A resource of ThoughtSpot.
 */
public interface ThoughtspotResource extends Resource {
}
