package almero.connector.commons;

/**
 * Thrown when an identifier given to the connector does not have the structure its family
 * expects.
 */
public class InvalidScannerArgumentException extends Exception {
}
