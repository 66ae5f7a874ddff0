/*
 * Holds one asset-usage record as a mutable bean of nullable fields: an identifier, a display
 * name, a path of string segments, schema and table counts split by ingested and monitored state,
 * and two flags. Instances are filled in one of three ways: the no-argument constructor plus
 * setters, the all-arguments constructor, or the nested Builder, whose build() passes each of its
 * own field values to that constructor in declaration order. toString renders only the non-null
 * fields as a brace-wrapped, comma-separated list, and each value is formatted by the GraphQL
 * codegen library's request serializer.
 */
package org.garvora.collectors.montecarlo.graphql;

import com.kobylynskyi.graphql.codegen.model.graphql.GraphQLRequestSerializer;

import java.io.Serializable;
import java.util.List;
import java.util.StringJoiner;

public class AssetUsageNode
        implements
        Serializable
{
    /**
     * Fixed so that serialized instances stay readable after compatible edits to the class.
     * Without it, the JVM computes a UID from the class shape, and a mismatch raises
     * InvalidClassException on deserialization.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Every field uses a wrapper or reference type, so null marks an absent value. toString relies
     * on this to skip the entry.
     */
    private String mconId;
    private String displayName;
    /**
     * Stored as given, not copied, so setPath, getPath and the caller all share the same list
     * reference.
     */
    private List<String> path;
    /**
     * Counts are boxed Integers and are not checked against each other. Nothing here enforces that
     * the ingested and not-ingested counts add up to a total, or that any count is non-negative.
     */
    private Integer schemaCountIsIngested;
    private Integer schemaCountIsNotIngested;
    private Integer tableCount;
    private Integer tableCountIsIngested;
    private Integer tableCountIsNotIngested;
    private Integer tableCountIsMonitored;
    private Integer tableCountIsNotMonitored;
    private Boolean isExcluded;
    private Boolean isMonitored;

    /**
     * Leaves every field null, so a caller can populate only what it needs through the setters.
     */
    public AssetUsageNode() {}

    /**
     * Assigns arguments by position. Several adjacent parameters share the Integer type, so
     * swapping two counts still compiles. The Builder avoids this by naming each value.
     */
    public AssetUsageNode(
            String mconId,
            String displayName,
            List<String> path,
            Integer schemaCountIsIngested, Integer schemaCountIsNotIngested,
            Integer tableCount,
            Integer tableCountIsIngested, Integer tableCountIsNotIngested, Integer tableCountIsMonitored, Integer tableCountIsNotMonitored,
            Boolean isExcluded, Boolean isMonitored)
    {
        this.mconId = mconId;
        this.displayName = displayName;
        this.path = path;
        this.schemaCountIsIngested = schemaCountIsIngested;
        this.schemaCountIsNotIngested = schemaCountIsNotIngested;
        this.tableCount = tableCount;
        this.tableCountIsIngested = tableCountIsIngested;
        this.tableCountIsNotIngested = tableCountIsNotIngested;
        this.tableCountIsMonitored = tableCountIsMonitored;
        this.tableCountIsNotMonitored = tableCountIsNotMonitored;
        this.isExcluded = isExcluded;
        this.isMonitored = isMonitored;
    }

    public String getMconId() { return mconId; }

    public void setMconId(String mconId) {
        this.mconId = mconId;
    }

    public String getDisplayName() { return displayName; }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public List<String> getPath() {
        return this.path;
    }

    public void setPath(List<String> path) {
        this.path = path;
    }

    public Integer getSchemaCountIsIngested() { return schemaCountIsIngested; }

    public void setSchemaCountIsIngested(Integer schemaCountIsIngested) {
        this.schemaCountIsIngested = schemaCountIsIngested;
    }

    public Integer getSchemaCountIsNotIngested() { return schemaCountIsNotIngested; }

    public void setSchemaCountIsNotIngested(Integer schemaCountIsNotIngested) {
        this.schemaCountIsNotIngested = schemaCountIsNotIngested;
    }

    public Integer getTableCount() { return tableCount; }

    public void setTableCount(Integer tableCount) {
        this.tableCount = tableCount;
    }

    public Integer getTableCountIsIngested() { return tableCountIsIngested; }

    public void setTableCountIsIngested(Integer tableCountIsIngested) {
        this.tableCountIsIngested = tableCountIsIngested;
    }

    public Integer getTableCountIsNotIngested() { return tableCountIsNotIngested; }

    public void setTableCountIsNotIngested(Integer tableCountIsNotIngested) {
        this.tableCountIsNotIngested = tableCountIsNotIngested;
    }

    public Integer getTableCountIsMonitored() { return tableCountIsMonitored; }

    public void setTableCountIsMonitored(Integer tableCountIsMonitored) {
        this.tableCountIsMonitored = tableCountIsMonitored;
    }

    public Integer getTableCountIsNotMonitored() { return tableCountIsNotMonitored; }

    public void setTableCountIsNotMonitored(Integer tableCountIsNotMonitored) {
        this.tableCountIsNotMonitored = tableCountIsNotMonitored;
    }

    /**
     * Named getIsExcluded rather than isExcluded and returns Boolean, so it can yield null.
     * Unboxing the result into a boolean without a null check throws NullPointerException.
     */
    public Boolean getIsExcluded() { return isExcluded; }

    public void setIsExcluded(Boolean isExcluded) {
        this.isExcluded = isExcluded;
    }

    public Boolean getIsMonitored() { return isMonitored; }

    public void setIsMonitored(Boolean isMonitored) {
        this.isMonitored = isMonitored;
    }

    @Override
    public String toString() {
        // Uses separator ", ", prefix "{ " and suffix " }". With only tableCount and isMonitored
        // set, the output has exactly those two entries in declaration order. With every field
        // null, the result is just the prefix and suffix with nothing between them.
        StringJoiner joiner = new StringJoiner(", ", "{ ", " }");
        // Each field is appended only when non-null, so absent fields leave no entry and no
        // dangling separator. The order of these checks fixes the order of entries in the output.
        if (mconId != null)
            joiner.add("mconId: " + GraphQLRequestSerializer.getEntry(mconId));

        if (displayName != null)
            joiner.add("displayName: " + GraphQLRequestSerializer.getEntry(displayName));

        // The whole list is passed to the serializer as one value, so its elements appear inside
        // this single entry.
        if (path != null)
            joiner.add("path: " + GraphQLRequestSerializer.getEntry(path));

        if (schemaCountIsIngested != null)
            joiner.add("schemaCountIsIngested: " + GraphQLRequestSerializer.getEntry(schemaCountIsIngested));

        if (schemaCountIsNotIngested != null)
            joiner.add("schemaCountIsNotIngested: " + GraphQLRequestSerializer.getEntry(schemaCountIsNotIngested));

        if (tableCount != null)
            joiner.add("tableCount: " + GraphQLRequestSerializer.getEntry(tableCount));

        if (tableCountIsIngested != null)
            joiner.add("tableCountIsIngested: " + GraphQLRequestSerializer.getEntry(tableCountIsIngested));

        if (tableCountIsNotIngested != null)
            joiner.add("tableCountIsNotIngested: " + GraphQLRequestSerializer.getEntry(tableCountIsNotIngested));

        if (tableCountIsMonitored != null)
            joiner.add("tableCountIsMonitored: " + GraphQLRequestSerializer.getEntry(tableCountIsMonitored));

        if (tableCountIsNotMonitored != null)
            joiner.add("tableCountIsNotMonitored: " + GraphQLRequestSerializer.getEntry(tableCountIsNotMonitored));

        if (isExcluded != null)
            joiner.add("isExcluded: " + GraphQLRequestSerializer.getEntry(isExcluded));

        if (isMonitored != null)
            joiner.add("isMonitored: " + GraphQLRequestSerializer.getEntry(isMonitored));

        return joiner.toString();
    }

    /**
     * Returns a fresh Builder on each call, so separate callers never share builder state.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Collects the same fields as the outer class, each defaulting to null. Every setter returns
     * this so calls can be chained, and calling a setter twice keeps the last value.
     */
    public static class Builder {
        private String mconId;
        private String displayName;
        private List<String> path;
        private Integer schemaCountIsIngested;
        private Integer schemaCountIsNotIngested;
        private Integer tableCount;
        private Integer tableCountIsIngested;
        private Integer tableCountIsNotIngested;
        private Integer tableCountIsMonitored;
        private Integer tableCountIsNotMonitored;
        private Boolean isExcluded;
        private Boolean isMonitored;

        public Builder setMconId(String mconId) {
            this.mconId = mconId;
            return this;
        }

        public Builder setDisplayName(String displayName) {
            this.displayName = displayName;
            return this;
        }

        public Builder setPath(List<String> path) {
            this.path = path;
            return this;
        }

        public Builder setSchemaCountIsIngested(Integer schemaCountIsIngested) {
            this.schemaCountIsIngested = schemaCountIsIngested;
            return this;
        }

        public Builder setSchemaCountIsNotIngested(Integer schemaCountIsNotIngested) {
            this.schemaCountIsNotIngested = schemaCountIsNotIngested;
            return this;
        }

        public Builder setTableCount(Integer tableCount) {
            this.tableCount = tableCount;
            return this;
        }

        public Builder setTableCountIsIngested(Integer tableCountIsIngested) {
            this.tableCountIsIngested = tableCountIsIngested;
            return this;
        }

        public Builder setTableCountIsNotIngested(Integer tableCountIsNotIngested) {
            this.tableCountIsNotIngested = tableCountIsNotIngested;
            return this;
        }

        public Builder setTableCountIsMonitored(Integer tableCountIsMonitored) {
            this.tableCountIsMonitored = tableCountIsMonitored;
            return this;
        }

        public Builder setTableCountIsNotMonitored(Integer tableCountIsNotMonitored) {
            this.tableCountIsNotMonitored = tableCountIsNotMonitored;
            return this;
        }

        public Builder setIsExcluded(Boolean isExcluded) {
            this.isExcluded = isExcluded;
            return this;
        }

        public Builder setIsMonitored(Boolean isMonitored) {
            this.isMonitored = isMonitored;
            return this;
        }

        /**
         * Creates a new node on each call from the Builder's current values, so one Builder can
         * produce several nodes. The path list reference is shared between the Builder and every
         * node built from it.
         */
        public AssetUsageNode build() {
            return new AssetUsageNode(
                    mconId,
                    displayName,
                    path,
                    schemaCountIsIngested, schemaCountIsNotIngested,
                    tableCount,
                    tableCountIsIngested, tableCountIsNotIngested, tableCountIsMonitored, tableCountIsNotMonitored,
                    isExcluded, isMonitored);
        }
    }
}
