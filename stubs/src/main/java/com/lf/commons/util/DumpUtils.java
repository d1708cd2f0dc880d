// Stand-in for the maker's commons library, which is not available: readable dumps of nested values for log lines.
package com.lf.commons.util;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * Readable multi-line dumps of nested arrays, collections and maps, for log lines.
 */
public final class DumpUtils {

  private DumpUtils() {
  }

  /**
   * Dumps the value, one element per line, indented by nesting level, down to the given depth;
   * deeper levels are shown with their string form.
   *
   * @param depth how many levels to open
   * @param value the value
   * @return the dump
   */
  public static String dump(int depth, Object value) {
    StringBuilder sb = new StringBuilder();
    dump(sb, depth, value, "");
    return sb.toString();
  }

  private static void dump(StringBuilder sb, int depth, Object value, String indent) {
    if (value != null && depth > 0 && value.getClass().isArray()) {
      int n = Array.getLength(value);
      sb.append(value.getClass().getComponentType().getSimpleName()).append('[').append(n).append(']')
          .append(System.lineSeparator());
      for (int i = 0; i < n; i++) {
        sb.append(indent).append("  [").append(i).append("] ");
        dump(sb, depth - 1, Array.get(value, i), indent + "  ");
      }
    } else if (value instanceof Collection && depth > 0) {
      sb.append(value.getClass().getSimpleName()).append('(').append(((Collection) value).size()).append(')')
          .append(System.lineSeparator());
      int i = 0;
      for (Object item : (Collection) value) {
        sb.append(indent).append("  [").append(i++).append("] ");
        dump(sb, depth - 1, item, indent + "  ");
      }
    } else if (value instanceof Map && depth > 0) {
      sb.append(value.getClass().getSimpleName()).append('(').append(((Map) value).size()).append(')')
          .append(System.lineSeparator());
      for (Object key : ((Map) value).keySet()) {
        sb.append(indent).append("  ").append(key).append(" = ");
        dump(sb, depth - 1, ((Map) value).get(key), indent + "  ");
      }
    } else {
      sb.append(value).append(System.lineSeparator());
    }
  }
}
