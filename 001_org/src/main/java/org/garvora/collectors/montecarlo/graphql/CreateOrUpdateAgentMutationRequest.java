/*
 * Builds the arguments of a createOrUpdateAgent GraphQL mutation as an ordered name-to-value map,
 * which the GraphQLOperationRequest methods hand to a GraphQL client serializer. Values go in
 * either through the void setters on an instance or through the Builder. The Builder's build()
 * creates the request with its alias and then calls every instance setter in a fixed order. Each
 * setter writes one key of the input map, so the map holds exactly the keys that were set, in the
 * order they were first set, with null values kept as entries. When no alias is given, the request
 * reports the operation name as its alias.
 */
package org.garvora.collectors.montecarlo.graphql;

import com.kobylynskyi.graphql.codegen.model.graphql.GraphQLOperation;
import com.kobylynskyi.graphql.codegen.model.graphql.GraphQLOperationRequest;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class CreateOrUpdateAgentMutationRequest implements GraphQLOperationRequest {

    /**
     * Sent as the operation name and also used as the fallback alias in getAlias.
     */
    public final static String OPERATION_NAME = "createOrUpdateAgent";
    public final static GraphQLOperation OPERATION_TYPE = GraphQLOperation.MUTATION;

    private String alias;

    /**
     * Insertion-ordered map of argument name to value. The key strings written by the setters are
     * the argument names returned by getInput, so they must match the mutation's argument names
     * exactly.
     */
    private final Map<String, Object> input;
    /**
     * Starts empty, and no method in this class adds to it;
     * getUseObjectMapperForInputSerialization returns it as is.
     */
    private final Set<String> useObjectMapperForInputSerialization;

    /**
     * Leaves alias null, so getAlias answers with OPERATION_NAME.
     */
    public CreateOrUpdateAgentMutationRequest() {
        this.input = new LinkedHashMap<>();
        this.useObjectMapperForInputSerialization = new HashSet<>();
    }

    public CreateOrUpdateAgentMutationRequest(String alias) {
        this.input = new LinkedHashMap<>();
        this.useObjectMapperForInputSerialization = new HashSet<>();
        this.alias = alias;
    }

    /**
     * Storing null still adds the key, with a null value. Calling a setter again replaces the
     * value but keeps the key at its first position in the map.
     */
    public void setAgentId(String agentId) {
        input.put("agentId", agentId);
    }

    public void setAgentType(AgentTypeEnum agentType) {
        this.input.put("agentType", agentType);
    }

    public void setAuthType(AuthTypeEnum authType) {
        this.input.put("authType", authType);
    }

    public void setCredentials(String credentials) {
        this.input.put("credentials", credentials);
    }

    public void setDataCollectorId(String dataCollectorId) {
        this.input.put("dataCollectorId", dataCollectorId);
    }

    /**
     * Only the Builder gives dryRun a default; on this path the key is absent until this method is
     * called.
     */
    public void setDryRun(Boolean dryRun) {
        this.input.put("dryRun", dryRun);
    }

    public void setEndpoint(String endpoint) {
        this.input.put("endpoint", endpoint);
    }

    public void setImageBuild(String imageBuild) {
        this.input.put("imageBuild", imageBuild);
    }

    public void setImageVersion(String imageVersion) {
        this.input.put("imageVersion", imageVersion);
    }

    public void setPlatform(PlatformTypeEnum platform) {
        this.input.put("platform", platform);
    }

    public void setSkipValidation(Boolean skipValidation) {
        this.input.put("skipValidation", skipValidation);
    }

    public void setStorageType(StorageTypeEnum storageType) {
        this.input.put("storageType", storageType);
    }

    public void setUpgradeable(Boolean upgradeable) {
        this.input.put("upgradeable", upgradeable);
    }

    public void setWrapperType(String wrapperType) {
        this.input.put("wrapperType", wrapperType);
    }

    public void setWrapperVersion(String wrapperVersion) {
        this.input.put("wrapperVersion", wrapperVersion);
    }


    @Override
    public GraphQLOperation getOperationType() {
        return OPERATION_TYPE;
    }

    @Override
    public String getOperationName() {
        return OPERATION_NAME;
    }

    @Override
    public String getAlias() {
        // Example: new CreateOrUpdateAgentMutationRequest() reports createOrUpdateAgent, while new
        // CreateOrUpdateAgentMutationRequest("a1") reports a1.
        return this.alias != null ? this.alias : OPERATION_NAME;
    }

    @Override
    public Map<String, Object> getInput() {
        // Returns the live map rather than a copy, so changes made by the caller or by later
        // setter calls show in the request.
        return this.input;
    }

    @Override
    public Set<String> getUseObjectMapperForInputSerialization() {
        return this.useObjectMapperForInputSerialization;
    }

    @Override
    public String toString() {
        // Shows only the argument map, not the alias or operation name. The map is never null
        // because both constructors create it.
        return Objects.toString(this.input);
    }


    public static Builder builder() {
        return new Builder();
    }

    /**
     * Collects values in its own fields and copies them into a new request in build(). A builder
     * can be reused, and each build() call yields a separate request.
     */
    public static class Builder {

        private String $alias;

        private String agentId;
        private AgentTypeEnum agentType;
        private AuthTypeEnum authType;
        private String credentials;
        private String dataCollectorId;
        /**
         * Defaults to false, so a built request carries dryRun=false unless setDryRun is called.
         * Passing null here sends a null entry instead.
         */
        private Boolean dryRun = false;
        private String endpoint;
        private String imageBuild;
        private String imageVersion;
        private PlatformTypeEnum platform;
        private Boolean skipValidation;
        private StorageTypeEnum storageType;
        private Boolean upgradeable;
        private String wrapperType;
        private String wrapperVersion;

        /**
         * Passed to the request's constructor in build(); leaving it unset keeps the
         * operation-name fallback.
         */
        public Builder alias(String alias) {
            this.$alias = alias;
            return this;
        }

        public Builder setAgentId(String agentId) {
            this.agentId = agentId;
            return this;
        }

        public Builder setAgentType(AgentTypeEnum agentType) {
            this.agentType = agentType;
            return this;
        }

        public Builder setAuthType(AuthTypeEnum authType) {
            this.authType = authType;
            return this;
        }

        public Builder setCredentials(String credentials) {
            this.credentials = credentials;
            return this;
        }

        public Builder setDataCollectorId(String dataCollectorId) {
            this.dataCollectorId = dataCollectorId;
            return this;
        }

        public Builder setDryRun(Boolean dryRun) {
            this.dryRun = dryRun;
            return this;
        }

        public Builder setEndpoint(String endpoint) {
            this.endpoint = endpoint;
            return this;
        }

        public Builder setImageBuild(String imageBuild) {
            this.imageBuild = imageBuild;
            return this;
        }

        public Builder setImageVersion(String imageVersion) {
            this.imageVersion = imageVersion;
            return this;
        }

        public Builder setPlatform(PlatformTypeEnum platform) {
            this.platform = platform;
            return this;
        }

        public Builder setSkipValidation(Boolean skipValidation) {
            this.skipValidation = skipValidation;
            return this;
        }

        public Builder setStorageType(StorageTypeEnum storageType) {
            this.storageType = storageType;
            return this;
        }

        public Builder setUpgradeable(Boolean upgradeable) {
            this.upgradeable = upgradeable;
            return this;
        }

        public Builder setWrapperType(String wrapperType) {
            this.wrapperType = wrapperType;
            return this;
        }

        public Builder setWrapperVersion(String wrapperVersion) {
            this.wrapperVersion = wrapperVersion;
            return this;
        }

        public CreateOrUpdateAgentMutationRequest build() {
            // Every setter is called whether or not its builder field was set. The result
            // therefore always holds all fifteen keys in this order, with unset fields as null
            // entries and dryRun as false by default.
            CreateOrUpdateAgentMutationRequest obj = new CreateOrUpdateAgentMutationRequest(this.$alias);
            obj.setAgentId(this.agentId);
            obj.setAgentType(this.agentType);
            obj.setAuthType(this.authType);
            obj.setCredentials(this.credentials);
            obj.setDataCollectorId(this.dataCollectorId);
            obj.setDryRun(this.dryRun);
            obj.setEndpoint(this.endpoint);
            obj.setImageBuild(this.imageBuild);
            obj.setImageVersion(this.imageVersion);
            obj.setPlatform(this.platform);
            obj.setSkipValidation(this.skipValidation);
            obj.setStorageType(this.storageType);
            obj.setUpgradeable(this.upgradeable);
            obj.setWrapperType(this.wrapperType);
            obj.setWrapperVersion(this.wrapperVersion);
            return obj;
        }
    }
}
