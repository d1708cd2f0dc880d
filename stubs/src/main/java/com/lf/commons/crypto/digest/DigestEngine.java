// Stand-in for the maker's commons library, which is not available: a running message digest.
package com.lf.commons.crypto.digest;

import org.bouncycastle.crypto.Digest;
import org.bouncycastle.util.Memoable;

/**
 * A running message digest over a BouncyCastle digest, under the algorithm name it was created
 * with (callers match digests to results by that name).
 */
public class DigestEngine {

  private final String algorithm;
  private final Digest digest;

  DigestEngine(String algorithm, Digest digest) {
    this.algorithm = algorithm;
    this.digest = digest;
  }

  /** Starts the digest over. */
  public void reset() {
    digest.reset();
  }

  /**
   * Adds data. A length of 0 or less adds nothing: callers pass the result of a read that hit
   * the end of the stream.
   *
   * @param buf the data
   * @param off the first byte
   * @param len the number of bytes
   */
  public void update(byte[] buf, int off, int len) {
    if (len > 0) digest.update(buf, off, len);
  }

  /** @return the size of the digest in bytes */
  public int getLength() {
    return digest.getDigestSize();
  }

  /** @return the size of the digest in bytes */
  public int getDigestSize() {
    return getLength();
  }

  /**
   * Writes the digest and starts over.
   *
   * @param out the target
   * @param off where the digest starts in out
   */
  public void finish(byte[] out, int off) {
    digest.doFinal(out, off);
  }

  /**
   * Writes the digest and starts over.
   *
   * @param out the target
   * @param off where the digest starts in out
   * @return the number of bytes written
   */
  public int doFinal(byte[] out, int off) {
    return digest.doFinal(out, off);
  }

  /** @return the algorithm name this digest was created with */
  public String getAlgorithm() {
    return algorithm;
  }

  /** @return the algorithm name this digest was created with */
  public String getAlgorithmName() {
    return algorithm;
  }

  /** An independent copy in the same state; finishing it leaves this digest as it is. */
  DigestEngine copy() {
    return new DigestEngine(algorithm, (Digest) ((Memoable) digest).copy());
  }
}
