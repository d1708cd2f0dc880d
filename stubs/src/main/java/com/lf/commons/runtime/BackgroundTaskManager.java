// Stand-in for the maker's commons library, which is not available: keeps track of running background tasks.
package com.lf.commons.runtime;

import java.util.Hashtable;
import java.util.Map;

/**
 * Keeps the worker threads of the running background tasks, each with the action that cancels
 * it, so that they can be listed and cancelled together.
 */
public class BackgroundTaskManager {
  private final Hashtable<Thread, Runnable> tasks = new Hashtable<>();

  /**
   * Adds a task.
   * @param worker the thread that runs it
   * @param cancel the action that cancels it; null interrupts the thread
   */
  public void addTask(Thread worker, Runnable cancel) {
    tasks.put(worker, cancel != null ? cancel : worker::interrupt);
  }

  /**
   * Removes a task.
   * @param worker the thread that ran it
   */
  public void removeTask(Thread worker) {
    tasks.remove(worker);
  }

  /**
   * Tells whether a task is still running; finished tasks are dropped.
   * @return true if one runs
   */
  public boolean hasRunningTasks() {
    tasks.keySet().removeIf(worker -> !worker.isAlive());
    return !tasks.isEmpty();
  }

  /**
   * Same as {@link #hasRunningTasks()}.
   * @return true if one runs
   */
  public boolean hasActiveTasks() {
    return hasRunningTasks();
  }

  /**
   * Cancels every running task.
   */
  public void cancelAll() {
    for (Map.Entry<Thread, Runnable> task : new Hashtable<>(tasks).entrySet()) {
      if (task.getKey().isAlive()) {
        task.getValue().run();
      }
    }
  }
}
