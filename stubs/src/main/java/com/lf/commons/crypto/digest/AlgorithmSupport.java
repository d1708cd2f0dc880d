// Stand-in for the maker's commons library, which is not available: creates and copies message digests by algorithm name.
package com.lf.commons.crypto.digest;

import java.util.Locale;
import java.util.function.Supplier;
import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.digests.MD2Digest;
import org.bouncycastle.crypto.digests.MD4Digest;
import org.bouncycastle.crypto.digests.MD5Digest;
import org.bouncycastle.crypto.digests.RIPEMD128Digest;
import org.bouncycastle.crypto.digests.RIPEMD160Digest;
import org.bouncycastle.crypto.digests.RIPEMD256Digest;
import org.bouncycastle.crypto.digests.RIPEMD320Digest;
import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.digests.SHA224Digest;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.digests.SHA384Digest;
import org.bouncycastle.crypto.digests.SHA512Digest;
import org.bouncycastle.crypto.digests.TigerDigest;
import org.bouncycastle.crypto.digests.WhirlpoolDigest;

/**
 * The message digest algorithms of the program (MD2, MD4, MD5, RIPEMD128/160/256/320, SHA-1,
 * SHA-224/256/384/512, Tiger, Whirlpool), computed by BouncyCastle.
 */
public final class AlgorithmSupport {

  private AlgorithmSupport() {
  }

  /**
   * The BouncyCastle digest for a name. Names from foreign BSD files may differ in case and
   * dashes ("sha256", "RIPEMD-160"), so they are compared without either.
   */
  private static Supplier<Digest> factory(String algorithm) {
    if (algorithm == null) return null;
    switch (algorithm.replace("-", "").toUpperCase(Locale.ROOT)) {
      case "MD2": return MD2Digest::new;
      case "MD4": return MD4Digest::new;
      case "MD5": return MD5Digest::new;
      case "RIPEMD128": return RIPEMD128Digest::new;
      case "RIPEMD160": return RIPEMD160Digest::new;
      case "RIPEMD256": return RIPEMD256Digest::new;
      case "RIPEMD320": return RIPEMD320Digest::new;
      case "SHA1": return SHA1Digest::new;
      case "SHA224": return SHA224Digest::new;
      case "SHA256": return SHA256Digest::new;
      case "SHA384": return SHA384Digest::new;
      case "SHA512": return SHA512Digest::new;
      case "TIGER": return TigerDigest::new;
      case "WHIRLPOOL": return WhirlpoolDigest::new;
      default: return null;
    }
  }

  /**
   * Tells whether a digest can be created for the name.
   *
   * @param algorithm the algorithm name
   * @return whether {@link #create(String)} accepts it
   */
  public static boolean isSupported(String algorithm) {
    return factory(algorithm) != null;
  }

  /**
   * Creates a digest.
   *
   * @param algorithm the algorithm name; the digest reports it unchanged
   * @return the new digest
   * @throws IllegalArgumentException for an unknown name
   */
  public static DigestEngine create(String algorithm) {
    Supplier<Digest> f = factory(algorithm);
    if (f == null) throw new IllegalArgumentException("Unsupported digest algorithm: " + algorithm);
    return new DigestEngine(algorithm, f.get());
  }

  /**
   * Creates a digest.
   *
   * @param algorithm the algorithm name; the digest reports it unchanged
   * @return the new digest
   * @throws IllegalArgumentException for an unknown name
   */
  public static DigestEngine createDigest(String algorithm) {
    return create(algorithm);
  }

  /**
   * Copies a running digest, so an intermediate value can be finished from the copy.
   *
   * @param running the digest
   * @return an independent copy in the same state
   */
  public static DigestEngine copy(DigestEngine running) {
    return running.copy();
  }

  /**
   * Copies a running digest, so an intermediate value can be finished from the copy.
   *
   * @param running the digest
   * @return an independent copy in the same state
   */
  public static DigestEngine copyDigest(DigestEngine running) {
    return copy(running);
  }
}
