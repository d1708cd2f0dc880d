// Stand-in for the maker's commons library, which is not available: queries of the parsed option table and argument helpers.
package com.lf.commons.args;

import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.PathMatcher;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Helpers over the option table that ConfigUtils.parseOptions fills ("-name" to String[] values):
 * each query can remove the option it reads, so that options left over at the end are the unused
 * ones. Also quoting for command lines and pre-processing of raw arguments.
 */
public final class ArgumentUtils {

  private ArgumentUtils() {
  }

  /**
   * Tells whether the option was given.
   * @param options the option table
   * @param name the option, e.g. "-md5"
   * @param remove true to remove the option from the table
   * @return true if given
   */
  public static boolean hasOption(Hashtable options, String name, boolean remove) {
    boolean given = options.containsKey(name);
    if (remove) {
      options.remove(name);
    }
    return given;
  }

  /**
   * Same as {@link #hasOption(Hashtable, String, boolean)}.
   * @param options the option table
   * @param name the option
   * @param remove true to remove the option
   * @return true if given
   */
  public static boolean getFlag(Hashtable options, String name, boolean remove) {
    return hasOption(options, name, remove);
  }

  /**
   * Returns the option's values joined by spaces.
   * @param options the option table
   * @param name the option
   * @param defaultValue the value when the option is missing (may be null)
   * @param remove true to remove the option from the table
   * @return the value
   */
  public static String getOptionValue(Hashtable options, String name, String defaultValue, boolean remove) {
    Object values = options.get(name);
    if (remove) {
      options.remove(name);
    }
    if (values == null) {
      return defaultValue;
    }
    return values instanceof String[] ? String.join(" ", (String[]) values) : values.toString();
  }

  /**
   * Same as {@link #getOptionValue(Hashtable, String, String, boolean)}.
   * @param options the option table
   * @param name the option
   * @param defaultValue the value when missing
   * @param remove true to remove the option
   * @return the value
   */
  public static String get(Hashtable options, String name, String defaultValue, boolean remove) {
    return getOptionValue(options, name, defaultValue, remove);
  }

  /**
   * Returns the option's values, or null when it is missing.
   * @param options the option table
   * @param name the option
   * @param remove true to remove the option
   * @return the value
   */
  public static String get(Hashtable options, String name, boolean remove) {
    return getOptionValue(options, name, null, remove);
  }

  /**
   * Returns the argument that follows the option in a raw argument list.
   * @param args the arguments
   * @param name the option
   * @return the value, or null when the option is missing or followed by another option
   */
  public static String get(String[] args, String name) {
    int at = Arrays.asList(args).indexOf(name);
    if (at < 0 || at + 1 >= args.length || args[at + 1].startsWith("-")) {
      return null;
    }
    return args[at + 1];
  }

  /**
   * Quotes a value for a command line when it is empty or holds blanks or quotes.
   * @param value the value
   * @return the value as one command-line word
   */
  public static String quote(String value) {
    if (!value.isEmpty() && !value.matches(".*[\\s\"'].*")) {
      return value;
    }
    return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
  }

  /**
   * Decodes arguments that the launcher passed percent-encoded (UTF-8).
   * @param args the arguments
   * @return the decoded arguments
   */
  public static String[] normalizeArgs(String[] args) {
    String[] decoded = new String[args.length];
    for (int i = 0; i < args.length; i++) {
      try {
        decoded[i] = URLDecoder.decode(args[i].replace("+", "%2B"), StandardCharsets.UTF_8);
      } catch (IllegalArgumentException e) {
        // not encoded after all
        decoded[i] = args[i];
      }
    }
    return decoded;
  }

  /**
   * Expands file name patterns ("*", "?") that the shell left alone into the matching files; a
   * pattern without match stays as it is.
   * @param args the arguments
   * @return the expanded arguments
   */
  public static String[] expand(String[] args) {
    Vector<String> expanded = new Vector<>();
    for (String arg : args) {
      File pattern = new File(arg);
      File dir = pattern.getParentFile() != null ? pattern.getParentFile() : new File(".");
      boolean glob = !arg.startsWith("-") && pattern.getName().matches(".*[*?].*")
          && !(dir.getPath().contains("*") || dir.getPath().contains("?"));
      String[] names = glob ? dir.list() : null;
      Vector<String> matches = new Vector<>();
      if (names != null) {
        PathMatcher matcher = FileSystems.getDefault().getPathMatcher("glob:" + pattern.getName());
        Arrays.sort(names);
        for (String name : names) {
          if (matcher.matches(new File(name).toPath())) {
            matches.addElement(pattern.getParentFile() != null ? new File(pattern.getParentFile(), name).getPath() : name);
          }
        }
      }
      if (matches.isEmpty()) {
        expanded.addElement(arg);
      } else {
        expanded.addAll(matches);
      }
    }
    return expanded.toArray(new String[0]);
  }
}
