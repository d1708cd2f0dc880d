// Stand-in for the maker's commons library, which is not available: string helpers for placeholders, patterns, joins and text tables.
package com.lf.commons.util;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * String helpers: joining, placeholder replacement (regular expressions in strings, literal tokens
 * in string buffers), pattern checks, argument unescaping and plain-text tables.
 */
public final class PlaceholderUtils {

  private PlaceholderUtils() {
  }

  /**
   * Joins the string forms of the items.
   *
   * @param items the items (strings, files...)
   * @param separator put between two items
   * @return the joined text
   */
  public static String join(Object[] items, String separator) {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < items.length; i++) {
      if (i > 0) sb.append(separator);
      sb.append(items[i]);
    }
    return sb.toString();
  }

  /**
   * Joins the paths of the files.
   *
   * @param files the files
   * @param separator put between two paths
   * @return the joined paths
   */
  public static String joinFiles(File[] files, String separator) {
    return join(files, separator);
  }

  /**
   * Replaces every match of the regular expression with the value, taken literally.
   *
   * @param text the text
   * @param regex the placeholder pattern, e.g. "(%id%)"
   * @param value the replacement, taken literally
   * @return the new text
   */
  public static String replace(String text, String regex, String value) {
    return text.replaceAll(regex, Matcher.quoteReplacement(value));
  }

  /**
   * Replaces every occurrence of the literal placeholder in the buffer, in place.
   *
   * @param buffer the text to change
   * @param placeholder the literal token, e.g. "%file%"
   * @param value the replacement
   */
  public static void replace(StringBuffer buffer, String placeholder, String value) {
    for (int i = buffer.indexOf(placeholder); i >= 0; i = buffer.indexOf(placeholder, i + value.length())) {
      buffer.replace(i, i + placeholder.length(), value);
    }
  }

  /** Same as {@link #replace(StringBuffer, String, String)}. */
  public static void replaceIn(StringBuffer buffer, String placeholder, String value) {
    replace(buffer, placeholder, value);
  }

  /** Same as {@link #replace(StringBuffer, String, String)}. */
  public static void replacePlaceholder(StringBuffer buffer, String placeholder, String value) {
    replace(buffer, placeholder, value);
  }

  /**
   * Replaces each regular expression with the value at the same index, taken literally.
   *
   * @param text the text
   * @param regexes the placeholder patterns
   * @param values the replacements
   * @return the new text
   */
  public static String replaceAll(String text, String[] regexes, String[] values) {
    String result = text;
    for (int i = 0; i < regexes.length; i++) {
      result = replace(result, regexes[i], values[i]);
    }
    return result;
  }

  /** Same as {@link #replaceAll(String, String[], String[])}. */
  public static String replacePatterns(String text, String[] regexes, String[] values) {
    return replaceAll(text, regexes, values);
  }

  /**
   * Tells whether the regular expression compiles.
   *
   * @param regex the pattern, may be null
   * @return true if valid
   */
  public static boolean isValidPattern(String regex) {
    if (regex == null) return false;
    try {
      Pattern.compile(regex);
      return true;
    } catch (PatternSyntaxException e) {
      return false;
    }
  }

  /** Same as {@link #isValidPattern(String)}. */
  public static boolean isValidRegex(String regex) {
    return isValidPattern(regex);
  }

  /**
   * Tells whether the whole name matches the regular expression.
   *
   * @param name the name
   * @param regex the pattern
   * @return true on a full match
   * @throws PatternSyntaxException if the pattern is invalid
   */
  public static boolean matches(String name, String regex) {
    return Pattern.matches(regex, name);
  }

  /**
   * Undoes the escaping of a quoted command-line argument: \" becomes " and \\ becomes \.
   *
   * @param arg the escaped argument
   * @return the plain value
   */
  public static String unescape(String arg) {
    return arg.replaceAll("\\\\([\"\\\\])", "$1");
  }

  /**
   * Formats rows as a plain-text table, one line per row: each column is as wide as its widest
   * cell plus the spacing.
   *
   * @param rows the cells; null cells are shown empty
   * @param spacing blanks between columns
   * @param minWidths the least width of each column, or null
   * @return the table, one line per row
   */
  public static String formatTable(Object[][] rows, int spacing, int[] minWidths) {
    int columns = 0;
    for (Object[] row : rows) columns = Math.max(columns, row.length);
    int[] widths = new int[columns];
    for (int c = 0; c < columns; c++) {
      widths[c] = minWidths != null && c < minWidths.length ? minWidths[c] : 0;
    }
    for (Object[] row : rows) {
      for (int c = 0; c < row.length; c++) widths[c] = Math.max(widths[c], String.valueOf(cell(row, c)).length());
    }
    StringBuilder sb = new StringBuilder();
    for (Object[] row : rows) appendRow(sb, row, widths, spacing);
    return sb.toString();
  }

  /** Same as {@link #formatTable(Object[][], int, int[])}. */
  public static String format(Object[][] rows, int spacing, int[] minWidths) {
    return formatTable(rows, spacing, minWidths);
  }

  private static Object cell(Object[] row, int c) {
    return c < row.length && row[c] != null ? row[c] : "";
  }

  private static void appendRow(StringBuilder sb, Object[] row, int[] widths, int spacing) {
    StringBuilder line = new StringBuilder();
    for (int c = 0; c < widths.length; c++) {
      String text = String.valueOf(cell(row, c));
      line.append(text);
      if (c < widths.length - 1) {
        for (int i = text.length(); i < widths[c] + spacing; i++) line.append(' ');
      }
    }
    // trailing blanks of the last columns are of no use
    sb.append(line.toString().replaceAll("\\s+$", "")).append(System.lineSeparator());
  }

  /**
   * Returns the base name, or the base name with the lowest number from 2 up that is not among the
   * existing names. A base with an "%index%" placeholder gets the lowest number from 1 in its place.
   *
   * @param base the wanted name
   * @param existing the names in use
   * @return a name not in use
   */
  public static String uniqueName(String base, String[] existing) {
    if (base.contains("%index%")) {
      int n = 1;
      while (Arrays.asList(existing).contains(base.replace("%index%", String.valueOf(n)))) n++;
      return base.replace("%index%", String.valueOf(n));
    }
    String name = base;
    for (int n = 2; Arrays.asList(existing).contains(name); n++) {
      name = base + " " + n;
    }
    return name;
  }

  /**
   * Strips what only belongs in a menu from a menu text: "%...%" placeholders and a trailing
   * ellipsis.
   *
   * @param text the menu text
   * @return the short label
   */
  public static String stripPlaceholders(String text) {
    return text.replaceAll("%[^%\\s]*%", "").replaceAll("(\\.\\.\\.|\u2026)\\s*$", "").trim();
  }

  /**
   * Passes the text through the encoding, so characters it cannot represent become '?'.
   *
   * @param text the text
   * @param encoding the charset name
   * @return the text as the encoding can hold it
   * @throws IllegalArgumentException if the charset is unknown
   */
  public static String convertEncoding(String text, String encoding) {
    try {
      return new String(text.getBytes(encoding), encoding);
    } catch (UnsupportedEncodingException e) {
      throw new IllegalArgumentException(e.getMessage(), e);
    }
  }

  /**
   * Replaces line ends with the separator.
   *
   * @param text the text
   * @param mode 0 replaces only "\n"; any other value replaces "\r\n", "\r" and "\n"
   * @param separator the new line end
   * @return the new text
   */
  public static String replaceLineSeparators(String text, int mode, String separator) {
    return text.replaceAll(mode == 0 ? "\n" : "\r\n|\r|\n", Matcher.quoteReplacement(separator));
  }
}
