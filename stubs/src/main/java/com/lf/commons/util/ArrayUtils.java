// Stand-in for the maker's commons library, which is not available: static helpers for arrays, bytes, sizes and the environment.
package com.lf.commons.util;

import java.awt.Desktop;
import java.lang.reflect.Array;
import java.net.URI;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Collection;
import java.util.Locale;
import java.util.Vector;

import javax.crypto.Cipher;

import com.lf.commons.core.CoreSupport;

/**
 * Static helpers used all over the program: growing and searching arrays of any component type
 * (primitive arrays included), hex and size conversions, and checks of the running environment.
 */
public final class ArrayUtils {

  /** Line end appended to every task message line. */
  public static final String LINE_SEPARATOR = System.lineSeparator();
  /** Same as {@link #LINE_SEPARATOR}. */
  public static final String SEPARATOR = LINE_SEPARATOR;
  /** Same as {@link #LINE_SEPARATOR}. */
  public static final String NEWLINE = LINE_SEPARATOR;
  /** Same as {@link #LINE_SEPARATOR}. */
  public static final String LINE_BREAK = LINE_SEPARATOR;

  private static final String HEX = "0123456789abcdef";

  private ArrayUtils() {
  }

  /**
   * Returns a new array one element longer than the given one, of the same runtime type, with the
   * element at the end. Works for primitive arrays too (the element is unboxed).
   *
   * @param array the array to grow
   * @param element the element to add
   * @return the new array
   */
  public static Object append(Object array, Object element) {
    int length = Array.getLength(array);
    Object result = Array.newInstance(array.getClass().getComponentType(), length + 1);
    System.arraycopy(array, 0, result, 0, length);
    Array.set(result, length, element);
    return result;
  }

  /** Same as {@link #append(Object, Object)}. */
  public static Object add(Object array, Object element) {
    return append(array, element);
  }

  /** Same as {@link #append(Object, Object)}. */
  public static Object appendElement(Object array, Object element) {
    return append(array, element);
  }

  /** Same as {@link #append(Object, Object)}. */
  public static Object concat(Object array, Object element) {
    return append(array, element);
  }

  /**
   * Tells whether the array (of any component type, null allowed) holds an element equal to the
   * given one.
   *
   * @param element the element to look for (first argument)
   * @param array the array to search
   * @return true if found
   */
  public static boolean contains(Object element, Object array) {
    if (array == null) return false;
    for (int i = 0, n = Array.getLength(array); i < n; i++) {
      Object item = Array.get(array, i);
      if (item == null ? element == null : item.equals(element)) return true;
    }
    return false;
  }

  /** Same as {@link #contains(Object, Object)}. */
  public static boolean isElementOf(Object element, Object[] array) {
    return contains(element, array);
  }

  /**
   * Copies the elements of a vector into the array, like Vector.copyInto.
   *
   * @param source the vector
   * @param target the array, at least as long as the vector
   */
  public static void copyInto(Vector source, Object[] target) {
    source.copyInto(target);
  }

  /** Same as {@link #copyInto(Vector, Object[])}. */
  public static void copyToArray(Vector source, Object[] target) {
    copyInto(source, target);
  }

  /**
   * Fills the array with the elements of the collection (a new array of the same type if it is
   * too short) and returns it.
   *
   * @param source the collection
   * @param target the array to fill
   * @return the filled array
   */
  public static Object toArray(Collection source, Object[] target) {
    return source.toArray(target);
  }

  /**
   * Compares the contents of two byte arrays.
   *
   * @param a first array
   * @param b second array
   * @return true if both are null or have equal contents
   */
  public static boolean isEqual(byte[] a, byte[] b) {
    return java.util.Arrays.equals(a, b);
  }

  /**
   * Formats bytes as hex digits.
   *
   * @param data the bytes
   * @param upperCase true for A-F, false for a-f
   * @return the hex text
   */
  public static String toHex(byte[] data, boolean upperCase) {
    StringBuilder sb = new StringBuilder(data.length * 2);
    for (byte b : data) {
      sb.append(HEX.charAt((b >> 4) & 15)).append(HEX.charAt(b & 15));
    }
    return upperCase ? sb.toString().toUpperCase(Locale.ROOT) : sb.toString();
  }

  /** Same as {@link #toHex(byte[], boolean)}. */
  public static String bytesToHex(byte[] data, boolean upperCase) {
    return toHex(data, upperCase);
  }

  /**
   * Parses hex digits (either case, even count) into bytes. Text that is not hex at all, such as
   * an armoured PGP signature that the callers keep in the digest slot, has no bytes.
   *
   * @param hex the hex text
   * @return the bytes, empty for text that is not hex
   * @throws NumberFormatException for an odd number of hex digits
   */
  public static byte[] hexToBytes(String hex) {
    if (!hex.matches("[0-9a-fA-F]*")) return new byte[0];
    if (hex.length() % 2 != 0) throw new NumberFormatException("odd number of hex digits: " + hex);
    byte[] result = new byte[hex.length() / 2];
    for (int i = 0; i < result.length; i++) {
      result[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
    }
    return result;
  }

  /**
   * Tells whether the text is a non-negative decimal integer.
   *
   * @param s the text, may be null
   * @return true for digits only
   */
  public static boolean isNumber(String s) {
    return s != null && s.matches("[0-9]+");
  }

  /**
   * Parses a byte size with an optional K, M, G or T suffix (base 1024, case-insensitive, an
   * optional trailing B allowed), e.g. "10M" or "1G".
   *
   * @param s the text
   * @return the number of bytes
   * @throws NumberFormatException if the text is not a size
   */
  public static long parseSize(String s) {
    String text = s.trim().toUpperCase(Locale.ROOT);
    if (text.endsWith("B") && text.length() > 1 && !Character.isDigit(text.charAt(text.length() - 2))) {
      text = text.substring(0, text.length() - 1);
    }
    int shift = 0;
    int unit = text.isEmpty() ? -1 : "KMGT".indexOf(text.charAt(text.length() - 1));
    if (unit >= 0) {
      shift = 10 * (unit + 1);
      text = text.substring(0, text.length() - 1).trim();
    }
    long value = Long.parseLong(text);
    if (value < 0 || (shift > 0 && value > (Long.MAX_VALUE >> shift))) {
      throw new NumberFormatException("size out of range: " + s);
    }
    return value << shift;
  }

  /** Same as {@link #parseSize(String)}. */
  public static long parseLength(String s) {
    return parseSize(s);
  }

  /**
   * Formats a byte count short and readable, e.g. "512 B", "1.5 KB", "3.2 GB".
   *
   * @param bytes the byte count
   * @return the text
   */
  public static String formatSize(long bytes) {
    if (bytes < 1024) return bytes + " B";
    String units = "KMGTPE";
    double value = bytes;
    int unit = -1;
    while (value >= 1024 && unit < units.length() - 1) {
      value /= 1024;
      unit++;
    }
    return new DecimalFormat("0.#").format(value) + " " + units.charAt(unit) + "B";
  }

  /**
   * Formats the exact byte count with grouping, e.g. "1,234,567"; the caller appends the unit.
   *
   * @param bytes the byte count
   * @return the text
   */
  public static String formatBytes(long bytes) {
    return NumberFormat.getIntegerInstance().format(bytes);
  }

  /** Same as {@link #formatBytes(long)}. */
  public static String formatByteCount(long bytes) {
    return formatBytes(bytes);
  }

  /**
   * Shows the help at the given help id.
   *
   * @param helpId the help id
   */
  public static void showHelp(String helpId) {
    CoreSupport.showHelp(helpId);
  }

  /**
   * Returns the user's home directory.
   *
   * @return the path
   */
  public static String getUserHome() {
    return System.getProperty("user.home");
  }

  /**
   * Tells whether the arguments arrive encoded: a Java Web Start launch (the restart through a JNLP
   * file) hands them on percent-encoded, so they must be normalized before parsing.
   *
   * @return true when started by Java Web Start
   */
  public static boolean isArgsEncoded() {
    return System.getProperty("javawebstart.version") != null;
  }

  /**
   * Tells whether file patterns in the arguments must be expanded by the program: on Windows the
   * command shell passes wildcards unexpanded.
   *
   * @return true on Windows
   */
  public static boolean needsArgumentExpansion() {
    return isWindows();
  }

  /**
   * Tells whether the program runs on macOS.
   *
   * @return true on macOS
   */
  public static boolean isMacOS() {
    return System.getProperty("os.name", "").toLowerCase(Locale.ROOT).startsWith("mac");
  }

  /** Same as {@link #isMacOS()}. */
  public static boolean isMac() {
    return isMacOS();
  }

  /**
   * Tells whether the program runs on Windows.
   *
   * @return true on Windows
   */
  public static boolean isWindows() {
    return System.getProperty("os.name", "").toLowerCase(Locale.ROOT).startsWith("windows");
  }

  /**
   * Tells whether the installation is functional, i.e. the program was started by its installed
   * launcher, which is needed to restart it, change its memory or switch its language.
   *
   * @return true when started through the launcher
   */
  public static boolean isFunctional() {
    // the launcher wrapper announces itself with this property before it starts the main class
    return System.getProperty("install4j.launcherId") != null;
  }

  /**
   * Returns the maximum AES key length the installed JCE policy allows.
   *
   * @return the key strength in bits
   */
  public static int getMaxKeyStrength() {
    try {
      return Cipher.getMaxAllowedKeyLength("AES");
    } catch (java.security.NoSuchAlgorithmException e) {
      return 0;
    }
  }

  /**
   * Returns the name of the method that called this one, for log lines.
   *
   * @param withClass true to prefix the class name
   * @return the method name
   */
  public static String getMethodName(boolean withClass) {
    StackTraceElement caller = new Throwable().getStackTrace()[1];
    // a call from a lambda names the method that holds the lambda
    String method = caller.getMethodName().replaceFirst("^lambda\\$(.*)\\$\\d+$", "$1");
    return withClass ? caller.getClassName() + "." + method : method;
  }

  /**
   * Opens the URL in the desktop's browser.
   *
   * @param url the address
   * @throws Exception if there is no browser or the address is invalid
   */
  public static void openURL(String url) throws Exception {
    if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
      throw new UnsupportedOperationException("no browser available to open " + url);
    }
    Desktop.getDesktop().browse(new URI(url));
  }
}
