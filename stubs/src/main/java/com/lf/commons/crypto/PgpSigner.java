// Stand-in for the maker's commons library, which is not available: makes one detached OpenPGP signature.
package com.lf.commons.crypto;

import com.didisoft.pgp.KeyPairInformation;
import com.lf.commons.pgp.DigestOptions;
import com.lf.commons.pgp.PgpSignatureReader;
import java.io.IOException;
import java.util.Iterator;
import org.bouncycastle.bcpg.HashAlgorithmTags;
import org.bouncycastle.bcpg.sig.KeyFlags;
import org.bouncycastle.openpgp.PGPException;
import org.bouncycastle.openpgp.PGPPrivateKey;
import org.bouncycastle.openpgp.PGPPublicKey;
import org.bouncycastle.openpgp.PGPSecretKey;
import org.bouncycastle.openpgp.PGPSignature;
import org.bouncycastle.openpgp.PGPSignatureGenerator;
import org.bouncycastle.openpgp.PGPSignatureSubpacketVector;
import org.bouncycastle.openpgp.operator.bc.BcPBESecretKeyDecryptorBuilder;
import org.bouncycastle.openpgp.operator.bc.BcPGPContentSignerBuilder;
import org.bouncycastle.openpgp.operator.bc.BcPGPDigestCalculatorProvider;

/**
 * Makes one detached OpenPGP signature (binary document, SHA-256) over the data given to
 * {@link #update}. The key is the key of the store whose user ID is given; its passphrase comes
 * from the store's signing context or, failing that, from the passphrases the store keeps. The
 * signature is made once and can then be taken as binary packets and as ASCII armour.
 */
public class PgpSigner {

  private DigestOptions keyManager;
  private String userId;
  private PGPSignatureGenerator generator;
  private PGPSignature signature;
  private String version;

  /** Creates a signer; {@link #init} names the key. */
  public PgpSigner() {
  }

  /**
   * Names the key. Key errors show at the first {@link #update} or {@link #getSignature}.
   *
   * @param keyManager the key store
   * @param userId a user ID of the signing key
   */
  public void init(DigestOptions keyManager, String userId) {
    this.keyManager = keyManager;
    this.userId = userId;
    generator = null;
    signature = null;
  }

  /**
   * Adds data to the signature.
   *
   * @param buf the data
   * @param off the first byte
   * @param len the number of bytes; 0 or less adds nothing
   * @throws PGPException when the key cannot be found or opened
   */
  public void update(byte[] buf, int off, int len) throws PGPException {
    if (signature != null) throw new IllegalStateException("The signature has already been made");
    if (generator == null) generator = createGenerator();
    if (len > 0) generator.update(buf, off, len);
  }

  /**
   * Sets the armour "Version" header.
   *
   * @param version the header text; null or "" writes none
   */
  public void setVersion(String version) {
    this.version = version;
  }

  /**
   * Returns the signature; the first call ends the data.
   *
   * @param armored ASCII armour (true) or binary packets
   * @return the encoded signature
   * @throws PGPException when the key cannot be found or opened
   * @throws IOException when encoding fails
   */
  public byte[] getSignature(boolean armored) throws PGPException, IOException {
    if (signature == null) {
      if (generator == null) generator = createGenerator();
      signature = generator.generate();
    }
    return PgpSignatureReader.encodeSignature(signature, armored, version);
  }

  private PGPSignatureGenerator createGenerator() throws PGPException {
    if (keyManager == null) throw new PGPException("No key store");
    KeyPairInformation pair = keyManager.findKey(userId);
    if (pair == null || pair.getRawPrivateKeyRing() == null) throw new PGPException("No secret key for " + userId);
    String keyId = PgpSignatureReader.formatKeyID(pair.getKeyID());
    SigningContext context = keyManager.getSigningContext();
    String password = context == null ? null : context.getPassword(keyId);
    if (password == null) password = keyManager.getPassphrase(keyId);
    if (password == null) throw new PGPException("No passphrase for key " + keyId);
    PGPSecretKey secret = signingKey(pair);
    PGPSignatureGenerator gen = new PGPSignatureGenerator(
        new BcPGPContentSignerBuilder(secret.getPublicKey().getAlgorithm(), HashAlgorithmTags.SHA256), secret.getPublicKey());
    gen.init(PGPSignature.BINARY_DOCUMENT, extractSigningKey(pair, password));
    return gen;
  }

  /** The key that signs: the primary key when it may sign, else the first subkey that may (the ring lists the primary first). */
  private static PGPSecretKey signingKey(KeyPairInformation pair) throws PGPException {
    for (Iterator<PGPSecretKey> it = pair.getRawPrivateKeyRing().getSecretKeys(); it.hasNext();) {
      PGPSecretKey key = it.next();
      if (key.isSigningKey() && !key.isPrivateKeyEmpty() && maySign(key.getPublicKey())) return key;
    }
    throw new PGPException("Key " + PgpSignatureReader.formatKeyID(pair.getKeyID()) + " has no signing key");
  }

  /** Whether the key flags of the key's self or binding signatures allow signing data; keys without flags may. */
  private static boolean maySign(PGPPublicKey key) {
    for (Iterator<PGPSignature> it = key.getSignatures(); it.hasNext();) {
      PGPSignatureSubpacketVector hashed = it.next().getHashedSubPackets();
      if (hashed != null && hashed.getKeyFlags() != 0) return (hashed.getKeyFlags() & KeyFlags.SIGN_DATA) != 0;
    }
    return true;
  }

  /**
   * Opens the signing key of a pair.
   *
   * @param pair the key pair with its secret ring
   * @param password the passphrase
   * @return the private key
   * @throws PGPException when the passphrase is wrong or the pair cannot sign
   */
  static PGPPrivateKey extractSigningKey(KeyPairInformation pair, String password) throws PGPException {
    return signingKey(pair).extractPrivateKey(
        new BcPBESecretKeyDecryptorBuilder(new BcPGPDigestCalculatorProvider()).build(password.toCharArray()));
  }
}
