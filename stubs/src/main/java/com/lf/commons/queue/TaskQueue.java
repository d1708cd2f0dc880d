// Stand-in for the maker's commons library, which is not available: pumps a task's message log to the console.
package com.lf.commons.queue;

import java.io.PrintStream;
import java.util.Vector;

/**
 * Copies the message log of a background task to the console as it grows.
 */
public final class TaskQueue {

  private TaskQueue() {
  }

  /**
   * Prints the messages after lastIndex: style "err" to standard error, others to standard output.
   * Each message carries its own line end.
   *
   * @param results the task's message log (elements String[]{text, style})
   * @param lastIndex the index of the last message printed before, -1 at first
   * @return the index of the last message printed now
   */
  public static int pump(Vector results, int lastIndex) {
    int last = lastIndex;
    for (int size = results.size(); last + 1 < size; last++) {
      String[] message = (String[]) results.elementAt(last + 1);
      PrintStream out = "err".equals(message[1]) ? System.err : System.out;
      out.print(message[0]);
      out.flush();
    }
    return last;
  }
}
