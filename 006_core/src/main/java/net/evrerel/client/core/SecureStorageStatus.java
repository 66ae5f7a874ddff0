package net.evrerel.client.core;

/**
 * Outcome of a store or delete on a {@link SecureStorageManager}.
 */
public enum SecureStorageStatus {
  SUCCESS
}
