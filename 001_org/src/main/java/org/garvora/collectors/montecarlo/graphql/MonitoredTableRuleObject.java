/*
 * Holds one table-monitoring rule as a serializable value object. It offers a no-argument
 * constructor, an all-fields constructor, getter/setter pairs and a fluent Builder whose build()
 * calls that constructor. toString writes the fields in declaration order as a brace-wrapped,
 * comma-separated list of name: value entries, passing each value through
 * GraphQLRequestSerializer.getEntry, so the text takes the shape of a GraphQL input object.
 * Reference fields that are null are left out of that text, while the primitive isExclude is
 * always written.
 */
package org.garvora.collectors.montecarlo.graphql;

import com.kobylynskyi.graphql.codegen.model.graphql.GraphQLRequestSerializer;

import java.io.Serializable;
import java.util.StringJoiner;

import javax.validation.constraints.NotNull;

@SuppressWarnings("unused")
public class MonitoredTableRuleObject implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The NotNull marks on id and dataset are not checked by the constructor, the setters or the
     * Builder; they only take effect if a bean validator is run on the object.
     */
    @NotNull
    private String id;
    @NotNull
    private String dataset;
    /**
     * This field is a primitive, so an object made by the no-argument constructor, or by a builder
     * that never sets it, holds false rather than null.
     */
    private boolean isExclude;
    private String tableRuleText;
    private String project;
    private MonitoredTableRuleType ruleType;

    public MonitoredTableRuleObject() {
    }

    public MonitoredTableRuleObject(String id, String dataset, boolean isExclude, String tableRuleText, String project, MonitoredTableRuleType ruleType) {
        this.id = id;
        this.dataset = dataset;
        this.isExclude = isExclude;
        this.tableRuleText = tableRuleText;
        this.project = project;
        this.ruleType = ruleType;
    }

    public String getId() { return this.id; }

    public void setId(String id) { this.id = id; }

    public String getDataset() { return this.dataset; }

    public void setDataset(String dataset) { this.dataset = dataset; }

    public boolean getIsExclude() { return this.isExclude; }

    public void setIsExclude(boolean isExclude) { this.isExclude = isExclude; }

    public String getTableRuleText() { return this.tableRuleText; }

    public void setTableRuleText(String tableRuleText) { this.tableRuleText = tableRuleText; }

    public String getProject() { return this.project; }

    public void setProject(String project) { this.project = project; }

    public MonitoredTableRuleType getRuleType() { return this.ruleType; }

    public void setRuleType(MonitoredTableRuleType ruleType) { this.ruleType = ruleType; }

    @Override
    public String toString() {
        StringJoiner joiner = new StringJoiner(", ", "{ ", " }");
        // Example: with id set, every other reference null and isExclude false, the output has
        // exactly two entries, id then isExclude, between "{ " and " }". An object whose
        // references are all null still prints the isExclude entry.
        if (id != null)
            joiner.add("id: " + GraphQLRequestSerializer.getEntry(id));
        if (dataset != null)
            joiner.add("dataset: " + GraphQLRequestSerializer.getEntry(dataset));
        joiner.add("isExclude: " + GraphQLRequestSerializer.getEntry(isExclude));
        if (tableRuleText != null)
            joiner.add("tableRuleText: " + GraphQLRequestSerializer.getEntry(tableRuleText));
        if (project != null)
            joiner.add("project: " + GraphQLRequestSerializer.getEntry(project));
        if (ruleType != null)
            joiner.add("ruleType: " + GraphQLRequestSerializer.getEntry(ruleType));
        return joiner.toString();
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Each setter stores its value and returns the same builder so calls can be chained. build()
     * may be called more than once, and each call makes a new object from the current values, with
     * unset references left null.
     */
    public static class Builder {

        private String id;
        private String dataset;
        private boolean isExclude;
        private String tableRuleText;
        private String project;
        private MonitoredTableRuleType ruleType;

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setDataset(String dataset) {
            this.dataset = dataset;
            return this;
        }

        public Builder setIsExclude(boolean isExclude) {
            this.isExclude = isExclude;
            return this;
        }

        public Builder setTableRuleText(String tableRuleText) {
            this.tableRuleText = tableRuleText;
            return this;
        }

        public Builder setProject(String project) {
            this.project = project;
            return this;
        }

        public Builder setRuleType(MonitoredTableRuleType ruleType) {
            this.ruleType = ruleType;
            return this;
        }

        public MonitoredTableRuleObject build() {
            return new MonitoredTableRuleObject(id, dataset, isExclude, tableRuleText, project, ruleType);
        }
    }
}
