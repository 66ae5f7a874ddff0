package org.garvora.kos;

/**
 * A resource that holds files.
 */
public interface FileContainer extends DataResource {
}
