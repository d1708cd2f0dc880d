// Stand-in for the maker's commons library, which is not available: timestamp helpers.
package com.lf.commons.util;

/**
 * Timestamp helpers.
 */
public final class TimeUtils {

  private TimeUtils() {
  }

  /**
   * Cuts a millisecond timestamp down to whole seconds, the precision of the times stored in XML
   * digest files, so a file time can be compared with a stored one.
   *
   * @param millis the timestamp
   * @return the timestamp without its milliseconds
   */
  public static long normalize(long millis) {
    return millis - Math.floorMod(millis, 1000L);
  }

  /** Same as {@link #normalize(long)}. */
  public static long normalizeTimestamp(long millis) {
    return normalize(millis);
  }
}
