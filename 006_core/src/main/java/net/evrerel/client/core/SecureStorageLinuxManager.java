/*
 * Adds no behaviour of its own: credentials are neither stored nor found, via the inherited no-op
 * methods.
 */
package net.evrerel.client.core;

public class SecureStorageLinuxManager extends SecureStorageNoopManager {
  public static SecureStorageLinuxManager builder()
  {
    return new SecureStorageLinuxManager();
  }
}
