package org.garvora.collectors.montecarlo.graphql;

/**
 * Kinds of agent that collects data for Monte Carlo.
 */
public enum AgentTypeEnum {
    REMOTE_AGENT("REMOTE_AGENT"),
    DATA_STORE("DATA_STORE");

    private final String graphqlName;

    AgentTypeEnum(String graphqlName) {
        this.graphqlName = graphqlName;
    }

    @Override
    public String toString() {
        return this.graphqlName;
    }
}
