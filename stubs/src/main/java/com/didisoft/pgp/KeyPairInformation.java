// Stand-in for DidiSoft's OpenPGP library, which is not available: one key pair of a key store.
package com.didisoft.pgp;

import java.util.Iterator;
import java.util.Vector;
import org.bouncycastle.openpgp.PGPPublicKeyRing;
import org.bouncycastle.openpgp.PGPSecretKeyRing;

/**
 * One OpenPGP key of a key store: its public key ring and, when the store holds it, the secret
 * key ring.
 */
public class KeyPairInformation {

  private final PGPPublicKeyRing publicRing;
  private final PGPSecretKeyRing secretRing;

  /**
   * Creates the pair.
   *
   * @param publicRing the public key ring
   * @param secretRing the secret key ring, or null
   */
  public KeyPairInformation(PGPPublicKeyRing publicRing, PGPSecretKeyRing secretRing) {
    this.publicRing = publicRing;
    this.secretRing = secretRing;
  }

  /** @return the ID of the primary key */
  public long getKeyID() {
    return publicRing.getPublicKey().getKeyID();
  }

  /** @return the user IDs of the primary key; never empty (a key without one gives "") */
  public String[] getUserIDs() {
    Vector<String> ids = new Vector<>();
    for (Iterator<String> it = publicRing.getPublicKey().getUserIDs(); it.hasNext();) ids.add(it.next());
    // callers always read element 0
    if (ids.isEmpty()) ids.add("");
    return ids.toArray(new String[0]);
  }

  /** @return the secret key ring, or null when the store has only the public key */
  public PGPSecretKeyRing getRawPrivateKeyRing() {
    return secretRing;
  }

  /** @return the public key ring */
  public PGPPublicKeyRing getRawPublicKeyRing() {
    return publicRing;
  }
}
