package org.garvora.kos;

/**
 * A file of stored data.
 */
public interface File extends DataResource {
}
