/*
 * Describes one getAssetsUsage GraphQL query: its query type, its name, an optional alias and an
 * ordered map of named arguments for a GraphQL client to serialize. Arguments reach the map
 * through the instance setters or through the Builder, whose build() forwards every stored field
 * to those setters.
 */
package org.garvora.collectors.montecarlo.graphql;

import com.kobylynskyi.graphql.codegen.model.graphql.GraphQLOperation;
import com.kobylynskyi.graphql.codegen.model.graphql.GraphQLOperationRequest;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class GetAssetsUsageQueryRequest implements GraphQLOperationRequest {

  public static final String OPERATION_NAME = "getAssetsUsage";
  public static final GraphQLOperation OPERATION_TYPE = GraphQLOperation.QUERY;

  private String alias;
  /**
   * LinkedHashMap keeps arguments in the order they were first put; putting the same key again
   * replaces the value but keeps its original position.
   */
  private final Map<String, Object> input = new LinkedHashMap<>();
  private final Set<String> useObjectMapperForInputSerialization = new HashSet<>();

  public GetAssetsUsageQueryRequest() {
  }

  /**
   * A null alias is allowed; getAlias then falls back to the operation name.
   */
  public GetAssetsUsageQueryRequest(String alias) {
    this.alias = alias;
  }

  public void setMcon(String mcon) {
    // A null argument is still stored as a key with a null value, unlike an argument whose setter
    // was never called, which is absent from the map.
    this.input.put("mcon", mcon);
  }

  public void setParentMcon(String parentMcon) {
    this.input.put("parentMcon", parentMcon);
  }

  public void setOffset(Integer offset) {
    this.input.put("offset", offset);
  }

  public void setLimit(Integer limit) {
    this.input.put("limit", limit);
  }

  public void setDisplayNameContains(String displayNameContains) {
    this.input.put("displayNameContains", displayNameContains);
  }

  public void setFilterOptions(AssetsUsageFilterOptions filterOptions) {
    this.input.put("filterOptions", filterOptions);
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
    // With no alias the operation name is used, so new GetAssetsUsageQueryRequest().getAlias()
    // returns "getAssetsUsage".
    return alias != null ? alias : OPERATION_NAME;
  }

  @Override
  public Map<String, Object> getInput() {
    // Returns the field itself, so a caller's changes to the map alter this request.
    return input;
  }

  @Override
  public Set<String> getUseObjectMapperForInputSerialization() {
    return useObjectMapperForInputSerialization;
  }

  @Override
  public String toString() {
    // Prints only the argument map, so alias and operation name do not appear.
    return Objects.toString(input);
  }

  public static Builder builder() {
    return new Builder();
  }

  public static class Builder {
    private String alias;
    private String mcon;
    private String parentMcon;
    private Integer offset;
    private Integer limit;
    private String displayNameContains;
    private AssetsUsageFilterOptions filterOptions;

    public Builder alias(String alias) {
      this.alias = alias;
      return this;
    }

    public Builder setMcon(String mcon) {
      this.mcon = mcon;
      return this;
    }

    public Builder setParentMcon(String parentMcon) {
      this.parentMcon = parentMcon;
      return this;
    }

    public Builder setOffset(Integer offset) {
      this.offset = offset;
      return this;
    }

    public Builder setLimit(Integer limit) {
      this.limit = limit;
      return this;
    }

    public Builder setDisplayNameContains(String displayNameContains) {
      this.displayNameContains = displayNameContains;
      return this;
    }

    public Builder setFilterOptions(AssetsUsageFilterOptions filterOptions) {
      this.filterOptions = filterOptions;
      return this;
    }

    /**
     * Every setter runs even for fields left unset, so the built request carries all six keys in a
     * fixed order, with null for any not given.
     */
    public GetAssetsUsageQueryRequest build() {
      GetAssetsUsageQueryRequest obj = new GetAssetsUsageQueryRequest(alias);
      obj.setMcon(mcon);
      obj.setParentMcon(parentMcon);
      obj.setOffset(offset);
      obj.setLimit(limit);
      obj.setDisplayNameContains(displayNameContains);
      obj.setFilterOptions(filterOptions);
      return obj;
    }
  }
}
