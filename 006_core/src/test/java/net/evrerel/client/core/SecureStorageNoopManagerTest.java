/*
 * Checks the SecureStorageManager that SecureStorageLinuxManager.builder() returns. Storing and
 * deleting a credential both report SUCCESS, yet a lookup right after storing returns null, so
 * nothing stored is kept.
 */
package net.evrerel.client.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class SecureStorageNoopManagerTest {
  @Test
  void storedCredentialIsNotKeptWhileStoreAndDeleteReportSuccess() {
    SecureStorageManager storage = SecureStorageLinuxManager.builder();

    assertEquals(SecureStorageStatus.SUCCESS, storage.setCredential("host", "user", "ID_TOKEN", "secret"));
    assertNull(storage.getCredential("host", "user", "ID_TOKEN"));
    assertEquals(SecureStorageStatus.SUCCESS, storage.deleteCredential("host", "user", "ID_TOKEN"));
  }
}
