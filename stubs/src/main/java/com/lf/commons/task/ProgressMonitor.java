// Stand-in for the maker's commons library, which is not available: lets long work see that its task was cancelled.
package com.lf.commons.task;

/**
 * Lets long-running work (file walks, digest loops) see that the task it runs for was cancelled.
 */
public interface ProgressMonitor {

  /**
   * Tells whether the task was cancelled.
   *
   * @return true once cancelled
   */
  boolean isCancelled();
}
