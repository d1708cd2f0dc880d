// Stand-in for the maker's commons library, which is not available: OpenPGP key-ID texts, user IDs and detached signatures.
package com.lf.commons.pgp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Vector;
import org.bouncycastle.bcpg.ArmoredOutputStream;
import org.bouncycastle.openpgp.PGPCompressedData;
import org.bouncycastle.openpgp.PGPException;
import org.bouncycastle.openpgp.PGPSignature;
import org.bouncycastle.openpgp.PGPSignatureList;
import org.bouncycastle.openpgp.PGPUtil;
import org.bouncycastle.openpgp.jcajce.JcaPGPObjectFactory;

/**
 * OpenPGP helpers: the text form of key IDs ("0x" and 16 upper-case hex digits), the name and
 * e-mail parts of a user ID "Name &lt;email&gt;", and detached signatures read from and written
 * as ASCII armour or binary packets.
 */
public final class PgpSignatureReader {

  private PgpSignatureReader() {
  }

  /**
   * The text form of a key ID.
   *
   * @param keyId the key ID
   * @return "0x" and 16 upper-case hex digits
   */
  public static String formatKeyId(long keyId) {
    return String.format("0x%016X", keyId);
  }

  /** Same as {@link #formatKeyId(long)}. @param keyId the key ID @return the text form */
  public static String formatKeyID(long keyId) {
    return formatKeyId(keyId);
  }

  /** Same as {@link #formatKeyId(long)}. @param keyId the key ID @return the text form */
  public static String keyIdHex(long keyId) {
    return formatKeyId(keyId);
  }

  /** Same as {@link #formatKeyId(long)}. @param keyId the key ID @return the text form */
  public static String normalizeKeyId(long keyId) {
    return formatKeyId(keyId);
  }

  /**
   * Reads a key ID text back: 1 to 16 hex digits, with or without "0x".
   *
   * @param keyIdText the text
   * @return the key ID, or -1 when the text is no key ID
   */
  public static long parseKeyId(String keyIdText) {
    String hex = stripHexPrefix(keyIdText);
    if (hex == null || hex.isEmpty() || hex.length() > 16) return -1L;
    try {
      return Long.parseUnsignedLong(hex, 16);
    } catch (NumberFormatException e) {
      return -1L;
    }
  }

  /** The hex digits of a key text without blanks and "0x", or null. */
  static String stripHexPrefix(String text) {
    if (text == null) return null;
    String hex = text.replace(" ", "").trim();
    if (hex.startsWith("0x") || hex.startsWith("0X")) hex = hex.substring(2);
    return hex.toUpperCase(Locale.ROOT);
  }

  /**
   * The name part of a user ID "Name &lt;email&gt;".
   *
   * @param userId the user ID
   * @return the text before the e-mail part, trimmed; null for null
   */
  public static String getKeyName(String userId) {
    if (userId == null) return null;
    int lt = userId.indexOf('<');
    return (lt < 0 ? userId : userId.substring(0, lt)).trim();
  }

  /** Same as {@link #getKeyName(String)}. @param userId the user ID @return the name part */
  public static String keyName(String userId) {
    return getKeyName(userId);
  }

  /** Same as {@link #getKeyName(String)}. @param userId the user ID @return the name part */
  public static String getUserName(String userId) {
    return getKeyName(userId);
  }

  /**
   * The e-mail part of a user ID "Name &lt;email&gt;".
   *
   * @param userId the user ID
   * @return the text between the angle brackets, or null when there is none
   */
  public static String getKeyEmail(String userId) {
    if (userId == null) return null;
    int lt = userId.indexOf('<');
    int gt = userId.indexOf('>', lt + 1);
    if (lt < 0 || gt < 0) return null;
    String mail = userId.substring(lt + 1, gt).trim();
    return mail.isEmpty() ? null : mail;
  }

  /** Same as {@link #getKeyEmail(String)}. @param userId the user ID @return the e-mail part or null */
  public static String keyEmail(String userId) {
    return getKeyEmail(userId);
  }

  /** Same as {@link #getKeyEmail(String)}. @param userId the user ID @return the e-mail part or null */
  public static String getUserEmail(String userId) {
    return getKeyEmail(userId);
  }

  /**
   * Finds the ASCII-armoured signature blocks in a text.
   *
   * @param in the text; read to its end
   * @return one String per block, empty for binary data or a text without a block
   * @throws IOException when the stream cannot be read
   */
  public static Vector<String> readSignatureTexts(InputStream in) throws IOException {
    return armoredBlocks(in.readAllBytes(), "SIGNATURE");
  }

  /** Same as {@link #readSignatureTexts(InputStream)}. @param in the text @return the blocks @throws IOException when the stream cannot be read */
  public static Vector<String> readSignatureStrings(InputStream in) throws IOException {
    return readSignatureTexts(in);
  }

  /**
   * Reads the signatures of binary packets or of ASCII-armoured blocks.
   *
   * @param in the data; read to its end
   * @return the signatures, in the order found
   * @throws IOException when the data holds no OpenPGP packets
   * @throws PGPException when a packet cannot be decoded
   */
  public static PGPSignature[] readSignatures(InputStream in) throws IOException, PGPException {
    Vector<PGPSignature> sigs = new Vector<>();
    for (Object o : readObjects(in.readAllBytes())) {
      if (o instanceof PGPSignatureList) {
        for (PGPSignature s : (PGPSignatureList) o) sigs.add(s);
      }
    }
    return sigs.toArray(new PGPSignature[0]);
  }

  /** Same as {@link #readSignatures(InputStream)}. @param in the data @return the signatures @throws IOException when unreadable @throws PGPException when undecodable */
  public static PGPSignature[] parseSignatures(InputStream in) throws IOException, PGPException {
    return readSignatures(in);
  }

  /**
   * Encodes a signature.
   *
   * @param sig the signature
   * @param armored ASCII armour (true) or binary packets
   * @param versionHeader the armour "Version" header; null or "" writes none
   * @return the encoded signature
   * @throws IOException when encoding fails
   */
  public static byte[] encodeSignature(PGPSignature sig, boolean armored, String versionHeader) throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    if (armored) {
      ArmoredOutputStream out = armoredStream(bytes, versionHeader);
      sig.encode(out);
      out.close();
    } else {
      sig.encode(bytes);
    }
    return bytes.toByteArray();
  }

  /** An armour stream whose only header is the given "Version" (none for null or ""). */
  static ArmoredOutputStream armoredStream(ByteArrayOutputStream bytes, String versionHeader) {
    ArmoredOutputStream.Builder builder = ArmoredOutputStream.builder().clearHeaders();
    if (versionHeader != null && !versionHeader.isEmpty()) builder.setVersion(versionHeader);
    return builder.build(bytes);
  }

  /**
   * The armoured blocks of the given kind ("SIGNATURE", "PUBLIC KEY BLOCK", "PRIVATE KEY BLOCK",
   * or null for any) in data; empty when the data is binary.
   */
  static Vector<String> armoredBlocks(byte[] data, String kind) {
    Vector<String> blocks = new Vector<>();
    // OpenPGP binary packets start with a byte whose high bit is set; armour is plain text
    if (data.length == 0 || (data[0] & 0x80) != 0) return blocks;
    String text = new String(data, StandardCharsets.UTF_8);
    String begin = "-----BEGIN PGP " + (kind == null ? "" : kind);
    int from = 0;
    while (true) {
      int start = text.indexOf(begin, from);
      if (start < 0) break;
      int end = text.indexOf("-----END PGP ", start);
      if (end < 0) break;
      int close = text.indexOf("-----", end + 13);
      if (close < 0) break;
      blocks.add(text.substring(start, close + 5) + "\n");
      from = close + 5;
    }
    return blocks;
  }

  /**
   * The OpenPGP objects (key rings, signature lists) of binary data or of every armoured block in
   * a text; compressed data is opened.
   */
  static Vector<Object> readObjects(byte[] data) throws IOException, PGPException {
    Vector<Object> objects = new Vector<>();
    Vector<String> blocks = armoredBlocks(data, null);
    if (blocks.isEmpty()) {
      addObjects(PGPUtil.getDecoderStream(new ByteArrayInputStream(data)), objects);
    } else {
      for (String block : blocks) {
        addObjects(PGPUtil.getDecoderStream(new ByteArrayInputStream(block.getBytes(StandardCharsets.UTF_8))), objects);
      }
    }
    if (objects.isEmpty()) throw new IOException("No OpenPGP data found");
    return objects;
  }

  private static void addObjects(InputStream in, Vector<Object> objects) throws IOException, PGPException {
    JcaPGPObjectFactory factory = new JcaPGPObjectFactory(in);
    Object o;
    while ((o = factory.nextObject()) != null) {
      if (o instanceof PGPCompressedData) addObjects(((PGPCompressedData) o).getDataStream(), objects);
      else objects.add(o);
    }
  }
}
