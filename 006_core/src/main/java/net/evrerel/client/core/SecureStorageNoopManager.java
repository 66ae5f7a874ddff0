/*
 * Credential storage that keeps nothing: reads always yield null, and writes or deletes report
 * success.
 */
package net.evrerel.client.core;

public class SecureStorageNoopManager implements SecureStorageManager {
  @Override
  public String getCredential(String host, String user, String credType) {
    return null;
  }

  @Override
  public SecureStorageStatus setCredential(String host, String user, String credType, String token) {
    return SecureStorageStatus.SUCCESS;
  }

  @Override
  public SecureStorageStatus deleteCredential(String host, String user, String credType) {
    return SecureStorageStatus.SUCCESS;
  }
}
