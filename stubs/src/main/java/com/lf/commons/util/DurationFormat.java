// Stand-in for the maker's commons library, which is not available: formats durations in a chosen unit.
package com.lf.commons.util;

import java.util.Locale;

/**
 * Formats durations given in milliseconds. Unit codes: {@link #MILLISECONDS} (1), {@link #SECONDS}
 * (2), {@link #MINUTES} (3), {@link #HOURS} (4).
 */
public final class DurationFormat {

  /** Unit code: milliseconds, e.g. "250 ms". */
  public static final int MILLISECONDS = 1;
  /** Unit code: seconds, e.g. "12.5 s". */
  public static final int SECONDS = 2;
  /** Unit code: minutes, e.g. "3:07 min". */
  public static final int MINUTES = 3;
  /** Unit code: hours, e.g. "1:02:07 h". */
  public static final int HOURS = 4;

  private static final long[] UNIT_MILLIS = {0L, 1L, 1000L, 60000L, 3600000L};

  private DurationFormat() {
  }

  /**
   * Picks the largest candidate unit of which the duration is at least one; the smallest candidate
   * if there is none.
   *
   * @param duration the duration in ms
   * @param candidateUnits the unit codes to choose from
   * @return the chosen unit code
   */
  public static int selectUnit(long duration, int[] candidateUnits) {
    int best = -1;
    int smallest = candidateUnits[0];
    for (int unit : candidateUnits) {
      smallest = Math.min(smallest, unit);
      if (Math.abs(duration) >= UNIT_MILLIS[unit] && unit > best) best = unit;
    }
    return best >= 0 ? best : smallest;
  }

  /**
   * Formats the duration in the unit.
   *
   * @param duration the duration in ms
   * @param unit the unit code
   * @return the text
   */
  public static String format(long duration, int unit) {
    long seconds = duration / 1000L;
    switch (unit) {
      case MILLISECONDS:
        return duration + " ms";
      case SECONDS:
        return String.format(Locale.ROOT, "%.1f s", duration / 1000.0);
      case MINUTES:
        return String.format(Locale.ROOT, "%d:%02d min", seconds / 60, seconds % 60);
      case HOURS:
        return String.format(Locale.ROOT, "%d:%02d:%02d h", seconds / 3600, seconds / 60 % 60, seconds % 60);
      default:
        throw new IllegalArgumentException("unknown unit " + unit);
    }
  }
}
