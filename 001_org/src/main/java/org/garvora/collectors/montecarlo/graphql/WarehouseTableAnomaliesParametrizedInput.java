/*
 * Holds up to nineteen optional arguments and renders the ones that are set as a parenthesised
 * GraphQL argument list. Values come in through the full constructor or the chaining setters. Each
 * setter stores one field and returns the same instance. No getter reads the fields back, so
 * toString is the only way they leave the object. It checks the fields in a fixed order, skips
 * nulls, and formats each remaining value with GraphQLRequestSerializer.getEntry. The result is
 * joined as name: value pairs.
 */
package org.garvora.collectors.montecarlo.graphql;

import com.kobylynskyi.graphql.codegen.model.graphql.GraphQLParametrizedInput;
import com.kobylynskyi.graphql.codegen.model.graphql.GraphQLRequestSerializer;

import java.util.List;
import java.util.StringJoiner;

/**
 * Implementing GraphQLParametrizedInput lets the codegen library take an instance as a field's
 * argument input, and the rendering it relies on is produced by toString.
 */
public class WarehouseTableAnomaliesParametrizedInput implements GraphQLParametrizedInput {
    /**
     * Only null leaves this argument out, so an empty list is still emitted. The whole list goes
     * to getEntry as a single value.
     */
    private List<String> reasons;

    /**
     * Offset, first and last are boxed so that null can mean unset. Zero is non-null, so offset(0)
     * is still sent.
     */
    private Integer offset;

    private String before;

    private String after;

    private Integer first;

    private Integer last;

    private String uuid;

    private String uniqueKey;

    private String warehouseUuid;

    private String table;

    private String ruleUuid;

    private String anomalyId;

    private String detectedOn;

    private String startTime;

    private String endTime;

    /**
     * Boxed Boolean fields have three states: null omits the argument, while false is sent just
     * like true.
     */
    private Boolean isActive;

    private Boolean isFalsePositive;

    private String reason;

    private String orderBy;

    /**
     * Every field starts null, so toString on a fresh instance returns "()".
     */
    public WarehouseTableAnomaliesParametrizedInput() {
    }

    /**
     * Assigns each parameter to the matching field with no checks, and parameter order follows
     * field order. The reasons list is stored by reference, so later changes to the caller's list
     * show up in the next toString.
     */
    public WarehouseTableAnomaliesParametrizedInput(List<String> reasons, Integer offset, String before, String after,
            Integer first, Integer last, String uuid, String uniqueKey, String warehouseUuid, String table,
            String ruleUuid, String anomalyId, String detectedOn, String startTime, String endTime, Boolean isActive,
            Boolean isFalsePositive, String reason, String orderBy) {
        this.reasons = reasons;
        this.offset = offset;
        this.before = before;
        this.after = after;
        this.first = first;
        this.last = last;
        this.uuid = uuid;
        this.uniqueKey = uniqueKey;
        this.warehouseUuid = warehouseUuid;
        this.table = table;
        this.ruleUuid = ruleUuid;
        this.anomalyId = anomalyId;
        this.detectedOn = detectedOn;
        this.startTime = startTime;
        this.endTime = endTime;
        this.isActive = isActive;
        this.isFalsePositive = isFalsePositive;
        this.reason = reason;
        this.orderBy = orderBy;
    }

    /**
     * Each setter returns this so calls can chain, as in new
     * WarehouseTableAnomaliesParametrizedInput().first(10).table("t"). Passing null clears a value
     * set earlier.
     */
    public WarehouseTableAnomaliesParametrizedInput reasons(List<String> reasons) {
        this.reasons = reasons;
        return this;
    }

    public WarehouseTableAnomaliesParametrizedInput offset(Integer offset) {
        this.offset = offset;
        return this;
    }

    public WarehouseTableAnomaliesParametrizedInput before(String before) {
        this.before = before;
        return this;
    }

    public WarehouseTableAnomaliesParametrizedInput after(String after) {
        this.after = after;
        return this;
    }

    public WarehouseTableAnomaliesParametrizedInput first(Integer first) {
        this.first = first;
        return this;
    }

    public WarehouseTableAnomaliesParametrizedInput last(Integer last) {
        this.last = last;
        return this;
    }

    public WarehouseTableAnomaliesParametrizedInput uuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

    public WarehouseTableAnomaliesParametrizedInput uniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
        return this;
    }

    public WarehouseTableAnomaliesParametrizedInput warehouseUuid(String warehouseUuid) {
        this.warehouseUuid = warehouseUuid;
        return this;
    }

    public WarehouseTableAnomaliesParametrizedInput table(String table) {
        this.table = table;
        return this;
    }

    public WarehouseTableAnomaliesParametrizedInput ruleUuid(String ruleUuid) {
        this.ruleUuid = ruleUuid;
        return this;
    }

    public WarehouseTableAnomaliesParametrizedInput anomalyId(String anomalyId) {
        this.anomalyId = anomalyId;
        return this;
    }

    public WarehouseTableAnomaliesParametrizedInput detectedOn(String detectedOn) {
        this.detectedOn = detectedOn;
        return this;
    }

    public WarehouseTableAnomaliesParametrizedInput startTime(String startTime) {
        this.startTime = startTime;
        return this;
    }

    public WarehouseTableAnomaliesParametrizedInput endTime(String endTime) {
        this.endTime = endTime;
        return this;
    }

    public WarehouseTableAnomaliesParametrizedInput isActive(Boolean isActive) {
        this.isActive = isActive;
        return this;
    }

    public WarehouseTableAnomaliesParametrizedInput isFalsePositive(Boolean isFalsePositive) {
        this.isFalsePositive = isFalsePositive;
        return this;
    }

    public WarehouseTableAnomaliesParametrizedInput reason(String reason) {
        this.reason = reason;
        return this;
    }

    public WarehouseTableAnomaliesParametrizedInput orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    /**
     * Builds a fresh string on every call from the current field values, so setters called between
     * two toString calls change the output.
     */
    @Override
    public String toString() {
        // A joiner with no entries still yields its prefix and suffix, which is why an all-null
        // input gives "()" and not an empty string.
        StringJoiner joiner = new StringJoiner(", ", "(", ")");
        // Each block emits one argument only when its field is non-null. Output order is fixed by
        // the order of these blocks, not by the order of setter calls. For example, orderBy("x")
        // followed by first(5) renders first before orderBy: (first: …, orderBy: …).
        if (this.reasons != null) {
            // getEntry decides how each value is written, including the formatting of strings,
            // lists and numbers. This line only supplies the argument name and separator.
            joiner.add("reasons: " + GraphQLRequestSerializer.getEntry(this.reasons));
        }
        if (this.offset != null) {
            joiner.add("offset: " + GraphQLRequestSerializer.getEntry(this.offset));
        }
        if (this.before != null) {
            joiner.add("before: " + GraphQLRequestSerializer.getEntry(this.before));
        }
        if (this.after != null) {
            joiner.add("after: " + GraphQLRequestSerializer.getEntry(this.after));
        }
        if (this.first != null) {
            joiner.add("first: " + GraphQLRequestSerializer.getEntry(this.first));
        }
        if (this.last != null) {
            joiner.add("last: " + GraphQLRequestSerializer.getEntry(this.last));
        }
        if (this.uuid != null) {
            joiner.add("uuid: " + GraphQLRequestSerializer.getEntry(this.uuid));
        }
        if (this.uniqueKey != null) {
            joiner.add("uniqueKey: " + GraphQLRequestSerializer.getEntry(this.uniqueKey));
        }
        if (this.warehouseUuid != null) {
            joiner.add("warehouseUuid: " + GraphQLRequestSerializer.getEntry(this.warehouseUuid));
        }
        if (this.table != null) {
            joiner.add("table: " + GraphQLRequestSerializer.getEntry(this.table));
        }
        if (this.ruleUuid != null) {
            joiner.add("ruleUuid: " + GraphQLRequestSerializer.getEntry(this.ruleUuid));
        }
        if (this.anomalyId != null) {
            joiner.add("anomalyId: " + GraphQLRequestSerializer.getEntry(this.anomalyId));
        }
        if (this.detectedOn != null) {
            joiner.add("detectedOn: " + GraphQLRequestSerializer.getEntry(this.detectedOn));
        }
        if (this.startTime != null) {
            joiner.add("startTime: " + GraphQLRequestSerializer.getEntry(this.startTime));
        }
        if (this.endTime != null) {
            joiner.add("endTime: " + GraphQLRequestSerializer.getEntry(this.endTime));
        }
        // isActive and isFalsePositive are tested against null, not against true, so an explicit
        // false reaches the output.
        if (this.isActive != null) {
            joiner.add("isActive: " + GraphQLRequestSerializer.getEntry(this.isActive));
        }
        if (this.isFalsePositive != null) {
            joiner.add("isFalsePositive: " + GraphQLRequestSerializer.getEntry(this.isFalsePositive));
        }
        if (this.reason != null) {
            joiner.add("reason: " + GraphQLRequestSerializer.getEntry(this.reason));
        }
        // orderBy is checked last, so when it is set it always ends the list.
        if (this.orderBy != null) {
            joiner.add("orderBy: " + GraphQLRequestSerializer.getEntry(this.orderBy));
        }
        return joiner.toString();
    }

}
