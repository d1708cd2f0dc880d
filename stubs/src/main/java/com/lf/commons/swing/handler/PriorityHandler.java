// Stand-in for the maker's commons library, which is not available: a handler called in priority order.
package com.lf.commons.swing.handler;

/**
 * A handler of an event (e.g. memory running low); handlers with a higher priority are called first.
 */
public interface PriorityHandler {
  /**
   * @return the priority, higher first
   */
  int getPriority();

  /**
   * Handles the event.
   */
  void handle();
}
