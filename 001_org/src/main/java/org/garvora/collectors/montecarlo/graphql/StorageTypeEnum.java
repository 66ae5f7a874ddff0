package org.garvora.collectors.montecarlo.graphql;

/**
 * Storage services an agent keeps its data in.
 */
public enum StorageTypeEnum {
    S3("S3"),
    GCS("GCS"),
    AZURE_BLOB("AZURE_BLOB");

    private final String graphqlName;

    StorageTypeEnum(String graphqlName) {
        this.graphqlName = graphqlName;
    }

    @Override
    public String toString() {
        return this.graphqlName;
    }
}
