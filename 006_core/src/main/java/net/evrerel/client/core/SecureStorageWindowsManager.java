/*
 * Relies entirely on inherited no-op methods; builder only returns a fresh instance.
 */
package net.evrerel.client.core;

public class SecureStorageWindowsManager extends SecureStorageNoopManager {
  public static SecureStorageWindowsManager builder()
  {
    return new SecureStorageWindowsManager();
  }
}
