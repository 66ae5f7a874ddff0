/*
 * Carries the result of an asynchronous config template update as an update identifier string and
 * an error text. It has getters, setters and a chaining Builder. Its toString lists the non-null
 * fields as name: value entries, formatted by GraphQLRequestSerializer.getEntry, inside "{ " and "
 * }".
 */
package org.garvora.collectors.montecarlo.graphql;

import com.kobylynskyi.graphql.codegen.model.graphql.GraphQLRequestSerializer;

import java.io.Serializable;
import java.util.StringJoiner;

@SuppressWarnings("unused")
public class MonteCarloConfigTemplateUpdateAsyncResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private String updateUuid;
    /**
     * The errors are stored as a single String rather than a structured type, so callers receive
     * the raw text.
     */
    private String errorsAsJson;

    public MonteCarloConfigTemplateUpdateAsyncResponse() {
    }

    public MonteCarloConfigTemplateUpdateAsyncResponse(String updateUuid, String errorsAsJson) {
        this.updateUuid = updateUuid;
        this.errorsAsJson = errorsAsJson;
    }

    public String getUpdateUuid() { return this.updateUuid; }

    public void setUpdateUuid(String updateUuid) { this.updateUuid = updateUuid; }

    public String getErrorsAsJson() { return this.errorsAsJson; }

    public void setErrorsAsJson(String errorsAsJson) { this.errorsAsJson = errorsAsJson; }

    @Override
    public String toString() {
        StringJoiner joiner = new StringJoiner(", ", "{ ", " }");
        // Both fields are references and each is skipped when null, so an object with neither
        // field set prints just the prefix and suffix, "{  }".
        if (updateUuid != null)
            joiner.add("updateUuid: " + GraphQLRequestSerializer.getEntry(updateUuid));
        if (errorsAsJson != null)
            joiner.add("errorsAsJson: " + GraphQLRequestSerializer.getEntry(errorsAsJson));
        return joiner.toString();
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {

        private String updateUuid;
        private String errorsAsJson;

        public Builder setUpdateUuid(String updateUuid) {
            this.updateUuid = updateUuid;
            return this;
        }

        public Builder setErrorsAsJson(String errorsAsJson) {
            this.errorsAsJson = errorsAsJson;
            return this;
        }

        public MonteCarloConfigTemplateUpdateAsyncResponse build() {
            return new MonteCarloConfigTemplateUpdateAsyncResponse(updateUuid, errorsAsJson);
        }
    }
}
