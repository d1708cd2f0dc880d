// Stand-in for the maker's commons library, which is not available: copies configurations and parses command-line options.
package com.lf.commons.config;

import com.lf.commons.util.OptionSpec;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Static helpers: copying entries between configurations, a debug dump, and the parsing of
 * command-line arguments into file arguments and an option table ("-name" to String[] values).
 */
public final class ConfigUtils {

  private ConfigUtils() {
  }

  /**
   * Copies every entry.
   * @param from the source
   * @param to the target
   */
  public static void copyVariables(Configuration from, Configuration to) {
    copyVariables(from, to, "");
  }

  /**
   * Copies every entry, putting the prefix in front of each key.
   * @param from the source
   * @param to the target
   * @param keyPrefix the prefix added to the keys
   */
  public static void copyVariables(Configuration from, Configuration to, String keyPrefix) {
    for (String key : from.getKeys()) {
      to.setObject(keyPrefix + key, from.get(key));
    }
  }

  /**
   * Copies the entries whose key starts with the given text.
   * @param from the source
   * @param to the target
   * @param startsWith the key start
   * @param stripPrefix true to drop the key start from the copied keys
   */
  public static void copyVariablesStartsWith(Configuration from, Configuration to, String startsWith, boolean stripPrefix) {
    for (String key : from.getKeys()) {
      if (key.startsWith(startsWith)) {
        to.setObject(stripPrefix ? key.substring(startsWith.length()) : key, from.get(key));
      }
    }
  }

  /**
   * Lists the entries, one "key = value" line each, for debugging.
   * @param c the configuration
   * @return the listing
   */
  public static String debugVariables(Configuration c) {
    StringBuilder text = new StringBuilder();
    for (String key : c.getKeys()) {
      Object value = c.get(key);
      text.append(key).append(" = ").append(value instanceof String[] ? Arrays.toString((String[]) value) : value).append('\n');
    }
    return text.toString();
  }

  /**
   * Returns the arguments that belong to no option. Each option ("-name") takes the number of
   * values its spec gives: "0", "1", "2"..., or "+" for all values up to the next option; an
   * option without spec takes none.
   * @param args the arguments
   * @param specs the allowed options
   * @return the file arguments in their order
   */
  public static String[] parseFileArgs(String[] args, OptionSpec[] specs) {
    Vector<String> files = new Vector<>();
    for (int i = 0; i < args.length; i++) {
      if (!isOption(args[i])) {
        files.addElement(args[i]);
        continue;
      }
      String count = valueCount(args[i].substring(1), specs);
      if ("+".equals(count)) {
        while (i + 1 < args.length && !isOption(args[i + 1])) {
          i++;
        }
      } else {
        int n = count == null ? 0 : Integer.parseInt(count);
        for (int v = 0; v < n && i + 1 < args.length && !isOption(args[i + 1]); v++) {
          i++;
        }
      }
    }
    return files.toArray(new String[0]);
  }

  /**
   * Fills the option table: each "-name" gets the arguments that follow it up to the next option,
   * less the file arguments (which parseFileArgs placed after the values).
   * @param args the arguments
   * @param options the option table to fill ("-name" to String[])
   * @param fileArgs the file arguments from parseFileArgs
   */
  public static void parseOptions(String[] args, Hashtable options, String[] fileArgs) {
    parseOptions(args, options, fileArgs, null, new String[0]);
  }

  /**
   * Fills the option table; repeatable options also collect every occurrence.
   * @param args the arguments
   * @param options the option table to fill ("-name" to String[]; the last occurrence wins)
   * @param fileArgs the file arguments from parseFileArgs
   * @param duplicateOptions gets "-name" to a Vector of String[], one per occurrence, for the repeatable names
   * @param repeatableOptionNames the names ("-name") that may be given several times
   */
  public static void parseOptions(String[] args, Hashtable options, String[] fileArgs, Hashtable duplicateOptions,
      String[] repeatableOptionNames) {
    int nextFile = 0;
    int i = 0;
    // arguments before the first option are file arguments
    while (i < args.length && !isOption(args[i])) {
      i++;
      nextFile++;
    }
    while (i < args.length) {
      String name = args[i++];
      int end = i;
      while (end < args.length && !isOption(args[end])) {
        end++;
      }
      // the file arguments of this gap are its longest tail matching the next file arguments
      int files = 0;
      for (int k = Math.min(end - i, fileArgs.length - nextFile); k > 0; k--) {
        if (Arrays.equals(Arrays.copyOfRange(args, end - k, end), Arrays.copyOfRange(fileArgs, nextFile, nextFile + k))) {
          files = k;
          break;
        }
      }
      nextFile += files;
      String[] values = Arrays.copyOfRange(args, i, end - files);
      options.put(name, values);
      if (duplicateOptions != null && Arrays.asList(repeatableOptionNames).contains(name)) {
        Vector<String[]> all = (Vector<String[]>) duplicateOptions.get(name);
        if (all == null) {
          all = new Vector<>();
          duplicateOptions.put(name, all);
        }
        all.addElement(values);
      }
      i = end;
    }
  }

  /** An option is "-" followed by a letter or "?" (so that "-" and negative numbers stay values). */
  private static boolean isOption(String arg) {
    return arg.length() > 1 && arg.charAt(0) == '-' && (Character.isLetter(arg.charAt(1)) || arg.charAt(1) == '?');
  }

  private static String valueCount(String name, OptionSpec[] specs) {
    for (OptionSpec spec : specs) {
      if (spec.getName().equals(name)) {
        return spec.getValueCount();
      }
    }
    return null;
  }
}
