// Stand-in for the maker's commons library, which is not available: null-safe string equality.
package com.lf.commons.util;

import java.util.Objects;

/**
 * Null-safe string helpers.
 */
public final class StringUtils {

  private StringUtils() {
  }

  /**
   * Tells whether both strings are null or equal.
   *
   * @param a first string
   * @param b second string
   * @return true if equal
   */
  public static boolean isEqual(String a, String b) {
    return Objects.equals(a, b);
  }
}
