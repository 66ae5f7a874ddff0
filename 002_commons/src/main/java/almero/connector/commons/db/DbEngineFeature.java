package almero.connector.commons.db;

/**
 * Traits of a DB engine that shape how its items are named.
 */
public enum DbEngineFeature {
    /** The engine has no database level: a table is named by its schema and name. */
    NO_DB,
    /** A connection may reach several databases, or name none. */
    OPTIONAL_MULTI_DB,
    /** The engine is always reached on its default port. */
    FIXED_PORT,
    /** Tables without a schema belong to the engine's default schema. */
    DEFAULT_SCHEMA,
}
