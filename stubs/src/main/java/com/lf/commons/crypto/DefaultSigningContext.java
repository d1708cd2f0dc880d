// Stand-in for the maker's commons library, which is not available: the passphrases of a signing run, checked against the key store.
package com.lf.commons.crypto;

import com.didisoft.pgp.KeyPairInformation;
import com.lf.commons.pgp.DigestOptions;
import java.util.Hashtable;
import org.bouncycastle.openpgp.PGPException;

/**
 * The signing context of the application's key store: a passphrase is accepted only when it
 * opens the secret key of that key in the store, so a wrong one stops the run before any file is
 * read.
 */
public class DefaultSigningContext implements SigningContext {

  private final DigestOptions keyStore;
  private final String keyringPath;
  private final Hashtable<String, String> passwords = new Hashtable<>();

  /**
   * Creates an empty context.
   *
   * @param keyStore the key store that holds the secret keys
   * @param keyringPath the key ring file of that store (for messages)
   */
  public DefaultSigningContext(DigestOptions keyStore, String keyringPath) {
    this.keyStore = keyStore;
    this.keyringPath = keyringPath;
  }

  @Override
  public void setPassword(String keyId, String password) throws PGPException {
    if (keyStore != null) {
      KeyPairInformation pair = keyStore.getKey(keyId);
      if (pair == null || pair.getRawPrivateKeyRing() == null) {
        throw new PGPException("No secret key " + keyId + " in " + keyringPath);
      }
      // throws for a wrong passphrase
      PgpSigner.extractSigningKey(pair, password);
    }
    passwords.put(keyId, password);
  }

  @Override
  public String getPassword(String keyId) {
    return keyId == null ? null : passwords.get(keyId);
  }
}
