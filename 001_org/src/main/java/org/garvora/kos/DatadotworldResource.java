package org.garvora.kos;

/**
 * A resource of data.world.
 */
public interface DatadotworldResource extends Resource {
}
