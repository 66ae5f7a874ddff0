/*
 * Holds one description of a field metric as read from or sent to a GraphQL service: its names and
 * text, category, unit, a percentage flag, the field types it applies to, and two more flags. An
 * object can come from the no-argument constructor plus setters, from the full constructor, or
 * from the nested Builder, whose build passes every collected value straight to the full
 * constructor. toString renders the object as a GraphQL-style literal, passing each value through
 * the codegen library's serializer.
 */
package org.garvora.collectors.montecarlo.graphql;

import com.kobylynskyi.graphql.codegen.model.graphql.GraphQLRequestSerializer;

import java.io.Serializable;
import java.util.List;
import java.util.StringJoiner;

import javax.validation.constraints.NotNull;

@SuppressWarnings("unused")
public class FieldMetricDefinition implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * The NotNull marks are Bean Validation constraints, and nothing in this class checks them.
     * The constructors, setters and Builder all accept null for these fields until a validator is
     * run.
     */
    @NotNull
    private String name;
    @NotNull
    private String displayName;
    @NotNull
    private String description;
    @NotNull
    private FieldMetricCategory category;
    @NotNull
    private MetricUnit unit;
    /**
     * Primitive flags default to false when left unset, whether through the no-argument
     * constructor or through a Builder that never calls the matching setter.
     */
    private boolean isPercentage;
    @NotNull
    private List<MainFieldType> fieldTypes;
    private boolean deprecated;
    private boolean supportsManualThreshold;

    public FieldMetricDefinition() {
    }

    public FieldMetricDefinition(String name, String displayName, String description, FieldMetricCategory category, MetricUnit unit, boolean isPercentage, List<MainFieldType> fieldTypes, boolean deprecated, boolean supportsManualThreshold) {
        this.name = name;
        this.displayName = displayName;
        this.description = description;
        this.category = category;
        this.unit = unit;
        this.isPercentage = isPercentage;
        // Keeps the caller's list itself, not a copy, so later changes to that list show through
        // getFieldTypes.
        this.fieldTypes = fieldTypes;
        this.deprecated = deprecated;
        this.supportsManualThreshold = supportsManualThreshold;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public FieldMetricCategory getCategory() {
        return this.category;
    }

    public void setCategory(FieldMetricCategory category) {
        this.category = category;
    }

    public MetricUnit getUnit() {
        return this.unit;
    }

    public void setUnit(MetricUnit unit) {
        this.unit = unit;
    }

    public boolean getIsPercentage() {
        return this.isPercentage;
    }

    public void setIsPercentage(boolean isPercentage) {
        this.isPercentage = isPercentage;
    }

    public List<MainFieldType> getFieldTypes() {
        return this.fieldTypes;
    }

    public void setFieldTypes(List<MainFieldType> fieldTypes) {
        this.fieldTypes = fieldTypes;
    }

    public boolean getDeprecated() {
        return this.deprecated;
    }

    public void setDeprecated(boolean deprecated) {
        this.deprecated = deprecated;
    }

    public boolean getSupportsManualThreshold() {
        return this.supportsManualThreshold;
    }

    public void setSupportsManualThreshold(boolean supportsManualThreshold) {
        this.supportsManualThreshold = supportsManualThreshold;
    }

    @Override
    public String toString() {
        // Builds a brace-wrapped, comma-separated list of key: value entries. Reference fields are
        // skipped when null, while the three boolean flags are always written, so a
        // default-constructed object still yields { isPercentage: false, deprecated: false,
        // supportsManualThreshold: false }.
        StringJoiner joiner = new StringJoiner(", ", "{ ", " }");
        if (name != null) {
            // Each value passes through the library's getEntry, so it appears in the form the
            // GraphQL request serializer writes rather than through plain string concatenation.
            joiner.add("name: " + GraphQLRequestSerializer.getEntry(name));
        }if (displayName != null) {
            joiner.add("displayName: " + GraphQLRequestSerializer.getEntry(displayName));
        }if (description != null) {
            joiner.add("description: " + GraphQLRequestSerializer.getEntry(description));
        }if (category != null) {
            joiner.add("category: " + GraphQLRequestSerializer.getEntry(category));
        }if (unit != null) {
            joiner.add("unit: " + GraphQLRequestSerializer.getEntry(unit));
        }
        // Written without a null check because a primitive boolean cannot be null.
        joiner.add("isPercentage: " + GraphQLRequestSerializer.getEntry(isPercentage));
        if (fieldTypes != null) {
            joiner.add("fieldTypes: " + GraphQLRequestSerializer.getEntry(fieldTypes));
        }
        joiner.add("deprecated: " + GraphQLRequestSerializer.getEntry(deprecated));
        joiner.add("supportsManualThreshold: " + GraphQLRequestSerializer.getEntry(supportsManualThreshold));
        return joiner.toString();
    }

    public static FieldMetricDefinition.Builder builder() {
        return new FieldMetricDefinition.Builder();
    }

    /**
     * Collects the same nine values as the full constructor. Fields that are never set stay null
     * or false, and each setter returns this so calls can be chained.
     */
    public static class Builder {
        private String name;

        private String displayName;

        private String description;

        private FieldMetricCategory category;

        private MetricUnit unit;

        private boolean isPercentage;

        private List<MainFieldType> fieldTypes;

        private boolean deprecated;

        private boolean supportsManualThreshold;

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setDisplayName(String displayName) {
            this.displayName = displayName;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setCategory(FieldMetricCategory category) {
            this.category = category;
            return this;
        }

        public Builder setUnit(MetricUnit unit) {
            this.unit = unit;
            return this;
        }

        public Builder setIsPercentage(boolean isPercentage) {
            this.isPercentage = isPercentage;
            return this;
        }

        public Builder setFieldTypes(List<MainFieldType> fieldTypes) {
            this.fieldTypes = fieldTypes;
            return this;
        }

        public Builder setDeprecated(boolean deprecated) {
            this.deprecated = deprecated;
            return this;
        }

        public Builder setSupportsManualThreshold(boolean supportsManualThreshold) {
            this.supportsManualThreshold = supportsManualThreshold;
            return this;
        }

        /**
         * Does no validation, so the NotNull fields may come out null. The same Builder can be
         * reused: each call makes a new object from its current values, and all those objects
         * share the same fieldTypes list.
         */
        public FieldMetricDefinition build() {
            return new FieldMetricDefinition(name, displayName, description, category, unit, isPercentage, fieldTypes, deprecated, supportsManualThreshold);
        }
    }
}
