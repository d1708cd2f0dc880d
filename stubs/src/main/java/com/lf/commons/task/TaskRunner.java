// Stand-in for the maker's commons library, which is not available: runs a background task and reports whether it is still running.
package com.lf.commons.task;

/**
 * Drives a {@link BackgroundTask} from a polling loop: the first {@link #advance(BackgroundTask)}
 * starts it in its own thread; every call returns whether it is still running.
 */
public class TaskRunner {

  /** Creates a runner. */
  public TaskRunner() {
  }

  /**
   * Starts the task if it was not started yet and tells whether it is still running.
   *
   * @param task the task
   * @return true while the task runs
   */
  public boolean advance(BackgroundTask task) {
    if (!task.isStarted()) task.start();
    return !task.isFinished();
  }
}
