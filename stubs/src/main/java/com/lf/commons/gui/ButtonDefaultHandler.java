// Stand-in for the maker's commons library, which is not available: makes a button the default (Enter) button of its window.
package com.lf.commons.gui;

import java.awt.event.HierarchyEvent;

import javax.swing.JButton;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

/**
 * Makes the given button the default button of its root pane as soon as the button is in a
 * displayed window, so Enter triggers it.
 */
public class ButtonDefaultHandler {
  /**
   * @param button the button to make the default button
   */
  public ButtonDefaultHandler(JButton button) {
    // The root pane is only known once the button sits in a window, so wait for that.
    if (!install(button)) {
      button.addHierarchyListener(e -> {
        if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && button.isShowing()) install(button);
      });
    }
  }

  private static boolean install(JButton button) {
    JRootPane root = SwingUtilities.getRootPane(button);
    if (root == null) return false;
    root.setDefaultButton(button);
    return true;
  }
}
