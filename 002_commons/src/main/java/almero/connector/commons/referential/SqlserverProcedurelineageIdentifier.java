/*
 * Identifies a SQL Server stored procedure for lineage by four ordered properties: a
 * procedure_marker fixed to stored_proc, then catalog, schema and procedure. validate recognises
 * that exact shape, which is how SqlserverItemIdentifier.from picks this class after the table
 * check fails. of builds a fully qualified identifier that passes validate, partial keeps only the
 * supplied parts, and the getters read the parts back.
 */
package almero.connector.commons.referential;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import almero.connector.common.IdentificationProperty;
import almero.connector.common.ItemIdentifier;
import almero.connector.commons.InvalidScannerArgumentException;

public class SqlserverProcedurelineageIdentifier extends SqlserverItemIdentifier {


    /**
     * The marker property is checked in validate alongside the key list, so only identifiers
     * carrying stored_proc under this key are accepted.
     */
    public static final String PROCEDURE_MARKER_KEY = "procedure_marker";

    public static final String PROCEDURE_MARKER_VALUE = "stored_proc";

    public static final String CATALOG_KEY = "catalog";

    public static final String SCHEMA_KEY = "schema";

    public static final String PROCEDURE_KEY = "procedure";

    private SqlserverProcedurelineageIdentifier(final IdentificationProperty... properties) {
        this(List.of(properties));
    }

    private SqlserverProcedurelineageIdentifier(final List<IdentificationProperty> properties) {
        super(properties);
    }

    /**
     * Rewraps the properties as given without calling validate, so the getters may throw on an
     * identifier whose keys were not checked.
     */
    public static SqlserverProcedurelineageIdentifier from(final ItemIdentifier itemIdentifier) throws InvalidScannerArgumentException {
        return new SqlserverProcedurelineageIdentifier(itemIdentifier.getIdentificationProperties());
    }

    public static boolean validate(final ItemIdentifier itemIdentifier) {
        if (itemIdentifier == null) {
            return false;
        }

        final var keys = itemIdentifier.getIdentificationProperties().stream()
                .map(IdentificationProperty::getKey).collect(Collectors.toList());
        // Order matters because List.equals is positional: [catalog, schema, procedure,
        // procedure_marker] is rejected, as is a list that is missing any key or repeats one.
        final var validKeys = List.of(PROCEDURE_MARKER_KEY, CATALOG_KEY, SCHEMA_KEY, PROCEDURE_KEY);
        if (!keys.equals(validKeys)) {
            return false;
        }
        // Checked after the key list, so a correctly shaped identifier with any marker value other
        // than stored_proc, or with none, is still rejected.
        if (!PROCEDURE_MARKER_VALUE.equals(itemIdentifier.getUniquePropertyValue(PROCEDURE_MARKER_KEY).orElse(null))) {
            return false;
        }

        return true;
    }

    /**
     * Creates a fully qualified identifier
     * <pre>
     * <b>Properties:</b>
     *   catalog
     *   schema
     *   procedure
     * </pre>
     *
     * @param catalog   catalog
     * @param schema    schema
     * @param procedure procedure
     * @return A fully qualified {@link SqlserverProcedurelineageIdentifier}
     */
    public static SqlserverProcedurelineageIdentifier of(@NotNull final String catalog, @NotNull final String schema, @NotNull final String procedure) {
        return new SqlserverProcedurelineageIdentifier(Stream.of(
                Stream.of(IdentificationProperty.of(PROCEDURE_MARKER_KEY, PROCEDURE_MARKER_VALUE)),
                Stream.of(IdentificationProperty.of(CATALOG_KEY, catalog)),
                Stream.of(IdentificationProperty.of(SCHEMA_KEY, schema)),
                Stream.of(IdentificationProperty.of(PROCEDURE_KEY, procedure))
        ).flatMap(s -> s).toArray(IdentificationProperty[]::new));
    }

    /**
     * Creates a partially qualified identifier
     * <pre>
     * <b>Properties:</b>
     *   catalog
     *   schema
     *   procedure
     * </pre>
     *
     * @param catalog   catalog
     * @param schema    schema
     * @param procedure procedure
     * @return A partially qualified {@link SqlserverProcedurelineageIdentifier}
     */
    @SuppressWarnings("unused")
    public static SqlserverProcedurelineageIdentifier partial(@Nullable final String catalog, @Nullable final String schema, @Nullable final String procedure) {
        // Null and empty arguments are dropped, while the marker is always kept because its value
        // is a non-empty constant; for example partial("db", null, "p") gives procedure_marker,
        // catalog, procedure, which validate rejects because schema is missing.
        return new SqlserverProcedurelineageIdentifier(Stream.of(
                Stream.of(Map.entry(PROCEDURE_MARKER_KEY, Optional.ofNullable(PROCEDURE_MARKER_VALUE))),
                Stream.of(Map.entry(CATALOG_KEY, Optional.ofNullable(catalog))),
                Stream.of(Map.entry(SCHEMA_KEY, Optional.ofNullable(schema))),
                Stream.of(Map.entry(PROCEDURE_KEY, Optional.ofNullable(procedure)))
        ).flatMap(s -> s).filter(e -> e.getValue().isPresent() && !e.getValue().get().isEmpty()).map(e -> IdentificationProperty.of(e.getKey(), e.getValue().get())).collect(Collectors.toList()));
    }

    public String getCatalog() {
        // Like the other getters, throws NoSuchElementException when the value is absent, as on a
        // partial identifier built without a catalog.
        return getUniquePropertyValue(CATALOG_KEY).orElseThrow();
    }

    public String getSchema() {
        return getUniquePropertyValue(SCHEMA_KEY).orElseThrow();
    }

    public String getProcedure() {
        return getUniquePropertyValue(PROCEDURE_KEY).orElseThrow();
    }
}
