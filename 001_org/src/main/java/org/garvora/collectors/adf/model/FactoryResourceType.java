package org.garvora.collectors.adf.model;

/**
 * Kinds of Azure Data Factory resource.
 */
public enum FactoryResourceType {
    LINKED_SERVICE
}
