// Stand-in for the maker's commons library, which is not available: null-safe equality.
package com.lf.commons.util;

import java.util.Objects;

/**
 * Null-safe equality of two objects.
 */
public final class EqualityUtils {

  private EqualityUtils() {
  }

  /**
   * Tells whether both are null or a.equals(b).
   *
   * @param a first object
   * @param b second object
   * @return true if equal
   */
  public static boolean areEqual(Object a, Object b) {
    return Objects.equals(a, b);
  }
}
