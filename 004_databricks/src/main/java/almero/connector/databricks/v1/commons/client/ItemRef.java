/*
 * Identifies an item by its catalog, schema and name. It converts to and from a three-segment
 * ZeePath and compares by value over all three parts. Instances can be created only through the
 * builder, which rejects any missing part, so every getter returns a non-null value.
 */
package almero.connector.databricks.v1.commons.client;

import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

import almero.connector.commons.zeepath.InvalidZeePathException;
import almero.connector.commons.zeepath.ZeePaths;
import almero.connector.source.ZeePath;

public class ItemRef {

  @NotNull
  private final String catalog;
  @NotNull
  private final String schema;
  @NotNull
  private final String name;

  private ItemRef(@NotNull String catalog, @NotNull String schema, @NotNull String name) {
    this.catalog = catalog;
    this.schema = schema;
    this.name = name;
  }

  /**
   * Accepts only paths with exactly three segments and throws InvalidZeePathException for any
   * other count. Segments are read as catalog, schema and name, the same order toZeePath writes
   * them.
   */
  public static ItemRef of(ZeePath zeepath) {
    var elements = ZeePaths.segments(zeepath);
    if (elements.size() != 3) {
      throw new InvalidZeePathException("databricks_zeepath_malformed");
    }
    return builder()
        .catalog(elements.get(0))
        .schema(elements.get(1))
        .name(elements.get(2))
        .build();
  }

  @NotNull
  public String getCatalog() {
    return catalog;
  }

  @NotNull
  public String getSchema() {
    return schema;
  }

  @NotNull
  public String getName() {
    return name;
  }

  @NotNull
  public ZeePath toZeePath() {
    return ZeePaths.zeePath(List.of(catalog, schema, name));
  }

  @Override
  public int hashCode() {
    // Hashes the same three fields that equals compares, keeping the two consistent when ItemRef
    // is used as a map key.
    return Objects.hash(catalog, schema, name);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // The getClass comparison means an instance of a subclass never equals an ItemRef.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    var dataset = (ItemRef) o;
    return Objects.equals(catalog, dataset.getCatalog())
        && Objects.equals(schema, dataset.getSchema())
        && Objects.equals(name, dataset.getName());
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Joins the parts with dots and no quoting. For example, "main", "sales" and "orders" give
   * "main.sales.orders", and a part that itself contains a dot cannot be told apart from the
   * separators.
   */
  public String getFullName() {
    return catalog + "." + schema + "." + name;
  }

  public static class Builder {

    private String catalog;
    private String schema;
    private String name;

    public Builder catalog(String value) {
      catalog = value;
      return this;
    }

    public Builder schema(String value) {
      schema = value;
      return this;
    }

    public Builder name(String value) {
      name = value;
      return this;
    }

    public ItemRef build() {
      return new ItemRef(
          Objects.requireNonNull(catalog),
          Objects.requireNonNull(schema),
          Objects.requireNonNull(name));
    }
  }

}
