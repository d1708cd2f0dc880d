package com.lf.digester;

import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.List;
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

  /** Serves the files of a folder over HTTP on the loopback address; stop the server when done. */
  public static HttpServer serve(Path dir) throws Exception {
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      Path file = dir.resolve(exchange.getRequestURI().getPath().substring(1));
      if (!Files.isRegularFile(file)) {
        exchange.sendResponseHeaders(404, -1);
      } else if (exchange.getRequestMethod().equals("HEAD")) {
        exchange.getResponseHeaders().set("Content-Length", String.valueOf(Files.size(file)));
        exchange.sendResponseHeaders(200, -1);
      } else {
        byte[] body = Files.readAllBytes(file);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
          out.write(body);
        }
      }
      exchange.close();
    });
    server.start();
    return server;
  }

  /** @return the address of the server's root folder */
  public static String base(HttpServer server) {
    return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
  }

  public static byte[] randomBytes(int length) {
    byte[] data = new byte[length];
    new Random().nextBytes(data);
    return data;
  }

  /** Runs gpg in batch mode with its own home folder and the passphrase "secret"; true if it succeeded. */
  public static boolean gpg(Path gnupg, String... args) throws Exception {
    List<String> command = new ArrayList<>(Arrays.asList("gpg", "--homedir", gnupg.toString(), "--batch", "--yes",
        "--pinentry-mode", "loopback", "--passphrase", "secret"));
    command.addAll(Arrays.asList(args));
    try {
      Process process = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(gnupg.resolveSibling("gpg.txt").toFile()).start();
      return process.waitFor() == 0;
    } catch (java.io.IOException e) {
      return false;
    }
  }
}
