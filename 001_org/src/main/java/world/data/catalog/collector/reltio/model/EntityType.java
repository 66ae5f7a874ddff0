/*
 * Jackson-bound model of a Reltio entity type's configuration, with nested survivorship-group and
 * match-group types, where unknown JSON properties are skipped on read. Attributes can be looked
 * up by URI through getAttributeMap, and getChildren exposes attributes and survivorship groups so
 * callers can walk the configuration as a tree of ReltioConfigurationObject nodes.
 */
package world.data.catalog.collector.reltio.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lombok.Data;

/**
 * Reltio Entity Type.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class EntityType implements ReltioConfigurationObject, AttributeContainer {

  private String uri;
  private String label;
  private String description;
  private String typeColor;
  private String typeIcon;
  private String typeImage;
  private String typeGraphIcon;
  private String entitySmartLogic;
  private String extendsTypeURI;
  private boolean matchBeforeCreate;
  private boolean uniqueGeneratedValuePerEntityPerRequest;
  private CleanseConfig cleanseConfig;
  private Attribute[] attributes;
  private String dataLabelPattern;
  private String secondaryLabelPattern;
  private SurvivorshipGroup[] survivorshipGroups;
  private String[] entityTypeRoleURIs;
  private MatchGroup[] matchGroups;
  /**
   * The JSON key is a Java keyword, so it is bound to a field with a different name.
   */
  @JsonProperty("abstract")
  private boolean isAbstract;

  @Override
  public Map<String, Attribute> getAttributeMap() {
    // With no attributes array the result is an immutable empty map, not null.
    Map<String, Attribute> ret = Collections.emptyMap();
    if (attributes != null) {
      // On duplicate URIs the merge function keeps the later attribute: two attributes both with
      // URI X yield the second one. An attribute with a null URI makes toUnmodifiableMap throw.
      ret = Stream.of(attributes)
          .collect(Collectors.toUnmodifiableMap(Attribute::getUri,
              Function.identity(), (a1, a2) -> a2));
    }
    return ret;
  }

  @Override
  public String getName() {
    return this.label;
  }

  @Override
  public Collection<ReltioConfigurationObject> getChildren() {
    // Attributes come before survivorship groups, a null array adds nothing, and match groups are
    // not included as children.
    return Stream.concat(
        attributes == null ? Stream.<Attribute>empty() : Arrays.stream(attributes),
        survivorshipGroups == null ? Stream.<SurvivorshipGroup>empty() : Arrays.stream(survivorshipGroups))
        .collect(Collectors.toUnmodifiableList());
  }

  @Override
  public ReltioConfigurationObjectType getObjectType() {
    return ReltioConfigurationObjectType.EntityType;
  }

  @JsonIgnoreProperties(ignoreUnknown = true)
  @Data
  public static final class SurvivorshipGroup implements ReltioConfigurationObject {

    private String uri;
    private String label;
    private String description;
    private Mapping[] mapping;
    /**
     * The JSON key is a Java keyword, hence the renamed field.
     */
    @JsonProperty("default")
    private boolean isDefault;

    @Override
    public String getName() {
      return this.label;
    }

    @Override
    public Collection<ReltioConfigurationObject> getChildren() {
      // Survivorship groups are leaves in the tree, so this is always empty.
      return Collections.EMPTY_LIST;
    }

    @Override
    public ReltioConfigurationObjectType getObjectType() {
      return ReltioConfigurationObjectType.SurvivorshipGroup;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    @Data
    public static final class Mapping {

      private String attribute;
      private String[] sourcesUriOrder;
      private String survivorshipStrategy;
    }
  }

  @JsonIgnoreProperties(ignoreUnknown = true)
  @Data
  public static final class MatchGroup {

    private String uri;
    private String label;
    private String type;
    private String matchServiceClass;
    private int scoreStandalone;
    private int scoreIncremental;
    /**
     * The rule is kept as an untyped JSON tree rather than mapped to a class.
     */
    private JsonNode rule;
  }
}
