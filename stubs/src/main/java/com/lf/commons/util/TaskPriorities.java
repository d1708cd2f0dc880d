// Stand-in for the maker's commons library, which is not available: the thread priority of background tasks.
package com.lf.commons.util;

/**
 * The thread priority background tasks run with: one below normal, so the user interface stays
 * responsive while digests are computed.
 */
public final class TaskPriorities {

  private TaskPriorities() {
  }

  /**
   * Returns the thread priority of background tasks.
   *
   * @return the priority
   */
  public static int getPriority() {
    return Thread.NORM_PRIORITY - 1;
  }

  /** Same as {@link #getPriority()}. */
  public static int getType() {
    return getPriority();
  }

  /** Same as {@link #getPriority()}. */
  public static int getMaxProgress() {
    return getPriority();
  }
}
