package com.lf.digester;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;
import java.util.Random;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

/** The files the tests make, and the digests they expect, computed apart from the program. */
public final class TestFiles {

  private TestFiles() {
  }

  /** Writes the text as UTF-8, making the folders. */
  public static Path write(Path file, String text) throws Exception {
    Files.createDirectories(file.getParent());
    return Files.writeString(file, text, StandardCharsets.UTF_8);
  }

  public static String hex(String algorithm, Path file) throws Exception {
    return hex(algorithm, Files.readAllBytes(file));
  }

  /** The digest from the JDK, or from BouncyCastle for the algorithms the JDK lacks. */
  public static String hex(String algorithm, byte[] data) throws Exception {
    MessageDigest digest;
    try {
      digest = MessageDigest.getInstance(algorithm);
    } catch (NoSuchAlgorithmException e) {
      digest = MessageDigest.getInstance(algorithm.toUpperCase(), new BouncyCastleProvider());
    }
    return HexFormat.of().formatHex(digest.digest(data));
  }

  public static byte[] randomBytes(int length) {
    byte[] data = new byte[length];
    new Random().nextBytes(data);
    return data;
  }
}
