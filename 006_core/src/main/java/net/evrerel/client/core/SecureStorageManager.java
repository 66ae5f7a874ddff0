package net.evrerel.client.core;

/**
 * Stores and looks up credentials by host, user and credential type.
 */
public interface SecureStorageManager {
  String getCredential(String host, String user, String credType);

  SecureStorageStatus setCredential(String host, String user, String credType, String token);

  SecureStorageStatus deleteCredential(String host, String user, String credType);
}
