/*
 * Both fields are nullable, so either may be omitted from the rendered input; nothing here checks
 * that the interval is positive or that the start time parses.
 */
package org.garvora.collectors.montecarlo.graphql;

import com.kobylynskyi.graphql.codegen.model.graphql.GraphQLRequestSerializer;

import java.io.Serializable;
import java.util.StringJoiner;

/**
 * Input that says when a rule runs: every intervalMinutes from startTime. toString renders the
 * GraphQL input literal, leaving out null fields.
 */
public class ScheduleConfigInput implements Serializable {
    private static final long serialVersionUID = 1L;

    private Integer intervalMinutes;
    /**
     * Kept as plain text; it is not parsed here, so its format is whatever the receiving side
     * accepts.
     */
    private String startTime;

    public ScheduleConfigInput() {
    }

    public ScheduleConfigInput(Integer intervalMinutes, String startTime) {
        this.intervalMinutes = intervalMinutes;
        this.startTime = startTime;
    }

    public Integer getIntervalMinutes() { return this.intervalMinutes; }

    public void setIntervalMinutes(Integer intervalMinutes) { this.intervalMinutes = intervalMinutes; }

    public String getStartTime() { return this.startTime; }

    public void setStartTime(String startTime) { this.startTime = startTime; }

    @Override
    public String toString() {
        // With intervalMinutes 60 and no start time, the output holds a single intervalMinutes
        // entry; with neither field set, it is the bare braces "{  }".
        StringJoiner joiner = new StringJoiner(", ", "{ ", " }");
        if (intervalMinutes != null)
            joiner.add("intervalMinutes: " + GraphQLRequestSerializer.getEntry(intervalMinutes));
        if (startTime != null)
            joiner.add("startTime: " + GraphQLRequestSerializer.getEntry(startTime));
        return joiner.toString();
    }
}
