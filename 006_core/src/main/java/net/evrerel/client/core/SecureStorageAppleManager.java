/*
 * Inherits the no-op credential behaviour unchanged; builder just constructs a new instance.
 */
package net.evrerel.client.core;

public class SecureStorageAppleManager extends SecureStorageNoopManager {
  public static SecureStorageAppleManager builder()
  {
    return new SecureStorageAppleManager();
  }
}
