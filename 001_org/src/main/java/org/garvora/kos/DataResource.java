package org.garvora.kos;

/**
 * A resource that holds data.
 */
public interface DataResource extends Resource {
}
