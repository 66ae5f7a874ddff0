package org.garvora.collectors.adf.model;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * A resource of an Azure Data Factory, as its REST API returns it: an id, a name and an etag, with
 * the kind-specific description under "properties".
 */
@Getter
@Setter
public abstract class AbstractFactoryResource {
    private String id;
    private String name;
    private String etag;

    public abstract String getDescription();

    /**
     * The type named in the resource's properties, such as "AzureBlobStorage" for a linked service.
     */
    public abstract String getResourcePropertyType();

    public abstract List<String> getAnnotations();

    public abstract FactoryResourceType getType();
}
