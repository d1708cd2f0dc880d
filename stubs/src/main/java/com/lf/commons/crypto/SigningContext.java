// Stand-in for the maker's commons library, which is not available: the passphrases entered for one signing run.
package com.lf.commons.crypto;

/**
 * Holds the passphrases of the signing keys for one run, by key ID text ("0x" and 16 hex
 * digits). A key store keeps the current context and the signers read it.
 */
public interface SigningContext {

  /**
   * Sets the passphrase of a key.
   *
   * @param keyId the key ID text
   * @param password the passphrase
   * @throws Exception when the passphrase does not open the key's secret key
   */
  void setPassword(String keyId, String password) throws Exception;

  /**
   * Returns the passphrase of a key.
   *
   * @param keyId the key ID text
   * @return the passphrase, or null when none was set
   */
  String getPassword(String keyId);
}
