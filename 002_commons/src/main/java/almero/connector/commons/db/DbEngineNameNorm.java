package almero.connector.commons.db;

/**
 * How a DB engine stores names that are not quoted.
 */
public enum DbEngineNameNorm {
    /** Names are kept as written. */
    SENSITIVE,
    /** Names are stored upper-cased. */
    UPPERCASE,
}
