// Stand-in for the maker's commons library, which is not available: simulates a hang of the event thread for testing the hang monitor.
package com.lf.commons.thread;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.EventQueue;

/**
 * Debug aid: blocks the Swing event thread for a while, so the event-thread hang monitor can be
 * seen to fire.
 */
public final class EDTHang {

  private EDTHang() {
  }

  /**
   * Blocks the event thread for the given time, with a wait cursor over the component.
   *
   * @param component the component showing the wait cursor (the docking desktop)
   * @param seconds how long to block
   */
  public static void simulate(Component component, int seconds) {
    EventQueue.invokeLater(() -> {
      Cursor cursor = component.getCursor();
      component.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      try {
        Thread.sleep(seconds * 1000L);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      } finally {
        component.setCursor(cursor);
      }
    });
  }
}
