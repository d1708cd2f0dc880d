// Stand-in for the maker's commons library, which is not available: a typed key/value settings store with a text file form.
package com.lf.commons.config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * A typed key/value store for settings and templates. Values are booleans, integers, strings,
 * string arrays, nested configurations and other (serialisable) objects. The text form is a
 * properties file whose values carry a one-letter type tag ("b:true", "i:3", "s:text"...); it can be
 * written gzip-compressed and encrypted (AES-GCM with a key derived from the secure key and
 * password).
 */
public class Configuration implements Serializable {
  private static final long serialVersionUID = 1L;
  /** Marks an encrypted file. */
  private static final byte[] SECURE_MAGIC = "LFCSECURE1".getBytes(StandardCharsets.US_ASCII);

  private final Hashtable<String, Object> values = new Hashtable<>();
  private transient Object secureKey;
  private transient String password;
  private String comment;
  private boolean compressed;
  private String encoding = "ISO-8859-1";
  private boolean sorting = true;

  /**
   * Creates an empty configuration.
   */
  public Configuration() {
  }

  /**
   * Returns a boolean value.
   * @param key the key
   * @return the value
   * @throws IllegalArgumentException if the key is missing or holds neither a boolean nor text
   */
  public boolean getBoolean(String key) {
    Object value = require(key);
    if (value instanceof Boolean) {
      return (Boolean) value;
    }
    // text reads as Boolean.parseBoolean does: the verbose option tables read text fields this way
    if (value instanceof String) {
      return Boolean.parseBoolean((String) value);
    }
    throw new IllegalArgumentException("Value of " + key + " is no boolean: " + value);
  }

  /**
   * Returns a boolean value, or the default when the key is missing or holds neither a boolean nor text.
   * @param key the key
   * @param defaultValue the default
   * @return the value
   */
  public boolean getBoolean(String key, boolean defaultValue) {
    try {
      return values.containsKey(key) ? getBoolean(key) : defaultValue;
    } catch (IllegalArgumentException e) {
      return defaultValue;
    }
  }

  /**
   * Returns an integer value.
   * @param key the key
   * @return the value
   * @throws IllegalArgumentException if the key is missing or holds no integer
   */
  public int getInt(String key) {
    Object value = require(key);
    if (value instanceof Number) {
      return ((Number) value).intValue();
    }
    try {
      return Integer.parseInt(String.valueOf(value).trim());
    } catch (NumberFormatException e) {
      throw new IllegalArgumentException("Value of " + key + " is no integer: " + value, e);
    }
  }

  /**
   * Returns an integer value, or the default when the key is missing or holds no integer.
   * @param key the key
   * @param defaultValue the default
   * @return the value
   */
  public int getInt(String key, int defaultValue) {
    try {
      return values.containsKey(key) ? getInt(key) : defaultValue;
    } catch (IllegalArgumentException e) {
      return defaultValue;
    }
  }

  /**
   * Returns a value of the given type, or null when the key is missing.
   * @param key the key
   * @param type the expected type
   * @return the value
   * @throws ClassCastException if the value has another type
   */
  public <T> T getObject(String key, Class<T> type) {
    Object value = values.get(key);
    if (value == null) {
      return null;
    }
    // numbers and flags stored with setInt/setBoolean are also readable as text
    if (type == String.class && !(value instanceof String)) {
      value = String.valueOf(value);
    }
    return type.cast(value);
  }

  /**
   * Returns a value of the given type, or the default when the key is missing or has another type.
   * @param key the key
   * @param type the expected type
   * @param defaultValue the default
   * @return the value
   */
  public <T> T getObject(String key, Class<T> type, T defaultValue) {
    try {
      T value = getObject(key, type);
      return value != null ? value : defaultValue;
    } catch (ClassCastException e) {
      return defaultValue;
    }
  }

  /**
   * Sets a boolean value.
   * @param key the key
   * @param value the value
   */
  public void setBoolean(String key, boolean value) {
    values.put(key, value);
  }

  /**
   * Sets an integer value.
   * @param key the key
   * @param value the value
   */
  public void setInt(String key, int value) {
    values.put(key, value);
  }

  /**
   * Sets a value; null removes the key.
   * @param key the key
   * @param value the value
   */
  public void setObject(String key, Object value) {
    if (value == null) {
      values.remove(key);
    } else {
      values.put(key, value);
    }
  }

  /**
   * Removes every key that starts with the prefix.
   * @param keyPrefix the prefix
   */
  public void removeStartsWith(String keyPrefix) {
    values.keySet().removeIf(k -> k.startsWith(keyPrefix));
  }

  /**
   * Removes all values.
   */
  public void clear() {
    values.clear();
  }

  /**
   * Tells whether the configuration holds no value.
   * @return true if empty
   */
  public boolean isEmpty() {
    return values.isEmpty();
  }

  /**
   * Returns the keys, sorted.
   * @return the keys
   */
  public Vector<String> getKeys() {
    Vector<String> keys = new Vector<>(values.keySet());
    Collections.sort(keys);
    return keys;
  }

  /**
   * Returns the raw value of a key, or null.
   * @param key the key
   * @return the value
   */
  public Object get(String key) {
    return values.get(key);
  }

  /**
   * Sets the key and password with which the file is encrypted; must be called before read.
   * @param key the key material (bytes, a JCA key or any object whose text is used)
   * @param password the password
   */
  public void setSecure(Object key, String password) {
    this.secureKey = key;
    this.password = password;
  }

  /**
   * Sets the comment written at the top of the file.
   * @param comment the comment
   */
  public void setComment(String comment) {
    this.comment = comment;
  }

  /**
   * Sets the compression of the file: "UNCOMPRESSED" or "COMPRESSED" (gzip).
   * @param mode the mode
   */
  public void setCompression(String mode) {
    this.compressed = !"UNCOMPRESSED".equalsIgnoreCase(mode);
  }

  /**
   * Sets the character set of the file.
   * @param charset the charset name
   */
  public void setEncoding(String charset) {
    this.encoding = charset;
  }

  /**
   * Sets whether keys are written in sorted order.
   * @param sorted true to sort
   */
  public void setSorting(boolean sorted) {
    this.sorting = sorted;
  }

  /**
   * Replaces the content with that of the file. Encrypted and compressed files are recognised.
   * @param file the file
   * @throws IOException if the file is missing or cannot be read or decrypted
   */
  public void read(File file) throws IOException {
    byte[] data = Files.readAllBytes(file.toPath());
    if (startsWith(data, SECURE_MAGIC)) {
      data = crypt(Cipher.DECRYPT_MODE, data);
    }
    if (data.length > 1 && (data[0] & 0xff) == 0x1f && (data[1] & 0xff) == 0x8b) {
      try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
        data = in.readAllBytes();
      }
    }
    Properties properties = new Properties();
    properties.load(new InputStreamReader(new ByteArrayInputStream(data), Charset.forName(encoding)));
    Hashtable<String, Object> read = new Hashtable<>();
    for (String key : properties.stringPropertyNames()) {
      read.put(key, decode(properties.getProperty(key)));
    }
    values.clear();
    values.putAll(read);
  }

  /**
   * Writes the content to the file, compressed and encrypted as set.
   * @param file the file
   * @throws IOException if the file cannot be written
   */
  public void write(File file) throws IOException {
    byte[] data = toText(comment).getBytes(Charset.forName(encoding));
    if (compressed) {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      try (GZIPOutputStream out = new GZIPOutputStream(bytes)) {
        out.write(data);
      }
      data = bytes.toByteArray();
    }
    if (secureKey != null || password != null) {
      data = crypt(Cipher.ENCRYPT_MODE, data);
    }
    File parent = file.getAbsoluteFile().getParentFile();
    if (parent != null) {
      parent.mkdirs();
    }
    Files.write(file.toPath(), data);
  }

  /**
   * Returns the text form (one "key=tag:value" line per value).
   * @return the text
   */
  @Override
  public String toString() {
    return toText(null);
  }

  private Object require(String key) {
    Object value = values.get(key);
    if (value == null) {
      throw new IllegalArgumentException("Missing configuration value " + key);
    }
    return value;
  }

  private String toText(String header) {
    StringBuilder text = new StringBuilder();
    if (header != null) {
      for (String line : header.split("\r?\n")) {
        text.append("# ").append(line).append('\n');
      }
    }
    Vector<String> keys = sorting ? getKeys() : new Vector<>(values.keySet());
    for (String key : keys) {
      text.append(escape(key, true)).append('=').append(escape(encode(values.get(key)), false)).append('\n');
    }
    return text.toString();
  }

  /** Gives a value its tagged text form. */
  private static String encode(Object value) {
    if (value instanceof Boolean) {
      return "b:" + value;
    }
    if (value instanceof Integer) {
      return "i:" + value;
    }
    if (value instanceof Long) {
      return "l:" + value;
    }
    if (value instanceof String) {
      return "s:" + value;
    }
    if (value instanceof String[]) {
      // each element on its own line of the (escaped) value
      StringBuilder joined = new StringBuilder("a:").append(((String[]) value).length);
      for (String element : (String[]) value) {
        joined.append('\n').append(element == null ? "" : element.replace("\\", "\\\\").replace("\n", "\\n"));
      }
      return joined.toString();
    }
    if (value instanceof Configuration) {
      return "c:" + value;
    }
    if (value instanceof Serializable) {
      try {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
          out.writeObject(value);
        }
        return "o:" + Base64.getEncoder().encodeToString(bytes.toByteArray());
      } catch (IOException e) {
        // a value that holds something unserialisable is kept as its text
      }
    }
    return "s:" + value;
  }

  /** Reads a tagged text form back. */
  private static Object decode(String text) throws IOException {
    String body = text.length() >= 2 ? text.substring(2) : "";
    switch (text.length() >= 2 && text.charAt(1) == ':' ? text.charAt(0) : 's') {
      case 'b':
        return Boolean.valueOf(body);
      case 'i':
        return Integer.valueOf(body);
      case 'l':
        return Long.valueOf(body);
      case 'a': {
        String[] lines = body.split("\n", -1);
        String[] array = new String[Integer.parseInt(lines[0])];
        for (int i = 0; i < array.length; i++) {
          array[i] = unescapeElement(lines[i + 1]);
        }
        return array;
      }
      case 'c': {
        Configuration nested = new Configuration();
        Properties properties = new Properties();
        properties.load(new StringReader(body));
        for (String key : properties.stringPropertyNames()) {
          nested.values.put(key, decode(properties.getProperty(key)));
        }
        return nested;
      }
      case 'o':
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(body)))) {
          return in.readObject();
        } catch (ClassNotFoundException e) {
          throw new IOException("Unknown value type in configuration: " + e.getMessage(), e);
        }
      default:
        return text.length() >= 2 && text.charAt(1) == ':' ? body : text;
    }
  }

  private static String unescapeElement(String line) {
    StringBuilder out = new StringBuilder();
    for (int i = 0; i < line.length(); i++) {
      char c = line.charAt(i);
      if (c == '\\' && i + 1 < line.length()) {
        c = line.charAt(++i) == 'n' ? '\n' : line.charAt(i);
      }
      out.append(c);
    }
    return out.toString();
  }

  /** Escapes text the way java.util.Properties reads it back. */
  private static String escape(String text, boolean isKey) {
    StringBuilder out = new StringBuilder();
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      switch (c) {
        case '\\': out.append("\\\\"); break;
        case '\n': out.append("\\n"); break;
        case '\r': out.append("\\r"); break;
        case '\t': out.append("\\t"); break;
        case '\f': out.append("\\f"); break;
        case '=': case ':': case '#': case '!':
          // separators and comment marks only matter in keys
          out.append(isKey ? "\\" : "").append(c);
          break;
        case ' ':
          // only key spaces and a leading value space would be lost on reading
          out.append(isKey || i == 0 ? "\\ " : " ");
          break;
        default:
          if (c < 0x20 || c > 0x7e) {
            out.append(String.format("\\u%04x", (int) c));
          } else {
            out.append(c);
          }
      }
    }
    return out.toString();
  }

  private static boolean startsWith(byte[] data, byte[] prefix) {
    return data.length >= prefix.length && Arrays.equals(Arrays.copyOf(data, prefix.length), prefix);
  }

  /**
   * Encrypts (magic, salt, iv, cipher text) or decrypts with AES-GCM; the AES key comes from
   * PBKDF2 over the password and the secure key material.
   */
  private byte[] crypt(int mode, byte[] data) throws IOException {
    if (secureKey == null && password == null) {
      throw new IOException("The configuration is encrypted and no key was given");
    }
    try {
      byte[] salt = new byte[16];
      byte[] iv = new byte[12];
      int offset = SECURE_MAGIC.length;
      if (mode == Cipher.ENCRYPT_MODE) {
        SecureRandom random = new SecureRandom();
        random.nextBytes(salt);
        random.nextBytes(iv);
      } else {
        System.arraycopy(data, offset, salt, 0, salt.length);
        System.arraycopy(data, offset + salt.length, iv, 0, iv.length);
      }
      MessageDigest sha = MessageDigest.getInstance("SHA-256");
      sha.update(keyMaterial());
      String secret = (password == null ? "" : password) + Base64.getEncoder().encodeToString(sha.digest());
      SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256");
      byte[] aes = factory.generateSecret(new PBEKeySpec(secret.toCharArray(), salt, 65536, 256)).getEncoded();
      Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
      cipher.init(mode, new SecretKeySpec(aes, "AES"), new GCMParameterSpec(128, iv));
      if (mode == Cipher.DECRYPT_MODE) {
        int start = offset + salt.length + iv.length;
        return cipher.doFinal(data, start, data.length - start);
      }
      byte[] sealed = cipher.doFinal(data);
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      out.write(SECURE_MAGIC);
      out.write(salt);
      out.write(iv);
      out.write(sealed);
      return out.toByteArray();
    } catch (GeneralSecurityException | RuntimeException e) {
      throw new IOException("The configuration cannot be " + (mode == Cipher.ENCRYPT_MODE ? "encrypted" : "decrypted"), e);
    }
  }

  private byte[] keyMaterial() {
    if (secureKey instanceof byte[]) {
      return (byte[]) secureKey;
    }
    if (secureKey instanceof Key && ((Key) secureKey).getEncoded() != null) {
      return ((Key) secureKey).getEncoded();
    }
    if (secureKey instanceof char[]) {
      return new String((char[]) secureKey).getBytes(StandardCharsets.UTF_8);
    }
    return String.valueOf(secureKey).getBytes(StandardCharsets.UTF_8);
  }
}
