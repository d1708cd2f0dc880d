// Stand-in for the maker's commons library, which is not available: gives a component the focus once pending events are done.
package com.lf.commons.swing;

import java.awt.Component;

import javax.swing.SwingUtilities;

/**
 * Requests the focus for a component later on the event thread, after the pending layout and
 * visibility changes, which would otherwise swallow the request.
 */
public class ComponentFocus {
  /**
   * @param c the component to focus
   */
  public ComponentFocus(Component c) {
    SwingUtilities.invokeLater(c::requestFocusInWindow);
  }
}
