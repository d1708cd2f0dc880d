// Stand-in for the maker's commons library, which is not available: verifies one detached OpenPGP signature.
package com.lf.commons.crypto;

import com.didisoft.pgp.KeyPairInformation;
import com.lf.commons.pgp.DigestOptions;
import com.lf.commons.pgp.PgpSignatureReader;
import org.bouncycastle.openpgp.PGPException;
import org.bouncycastle.openpgp.PGPPublicKey;
import org.bouncycastle.openpgp.PGPSignature;
import org.bouncycastle.openpgp.operator.bc.BcPGPContentVerifierBuilderProvider;

/**
 * Verifies one detached OpenPGP signature over the data given to {@link #update}. The public
 * key is looked up in the key store at the first update, not at {@link #init}: the checker
 * fetches missing keys into the store between the two.
 */
public class SignatureVerifier {

  private DigestOptions keyManager;
  private PGPSignature signature;
  private boolean started;
  private boolean keyFound;

  /** Creates a verifier; {@link #init} gives the signature. */
  public SignatureVerifier() {
  }

  /**
   * Sets the key store and the signature. The key need not be in the store yet.
   *
   * @param keyManager the key store
   * @param signature the signature
   */
  public void init(DigestOptions keyManager, PGPSignature signature) {
    this.keyManager = keyManager;
    this.signature = signature;
    started = false;
    keyFound = false;
  }

  /**
   * Adds signed data.
   *
   * @param buf the data
   * @param off the first byte
   * @param len the number of bytes; 0 or less adds nothing
   * @throws PGPException when the signature cannot be set up
   */
  public void update(byte[] buf, int off, int len) throws PGPException {
    start();
    if (keyFound && len > 0) signature.update(buf, off, len);
  }

  /**
   * Tells whether the signature matches the data.
   *
   * @return true for a good signature; false when it does not match or the key is unknown
   * @throws PGPException when the signature cannot be checked
   */
  public boolean verify() throws PGPException {
    start();
    return keyFound && signature.verify();
  }

  /** @return the signature given to {@link #init} */
  public PGPSignature getSignature() {
    return signature;
  }

  /** Looks the signing key (primary or subkey) up once and prepares the signature with it. */
  private void start() throws PGPException {
    if (started) return;
    started = true;
    if (keyManager == null || signature == null) return;
    KeyPairInformation pair = keyManager.findById(PgpSignatureReader.formatKeyId(signature.getKeyID()));
    if (pair == null) return;
    PGPPublicKey key = pair.getRawPublicKeyRing().getPublicKey(signature.getKeyID());
    if (key == null) return;
    signature.init(new BcPGPContentVerifierBuilderProvider(), key);
    keyFound = true;
  }
}
