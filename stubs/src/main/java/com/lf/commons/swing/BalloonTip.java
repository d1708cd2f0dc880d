// Stand-in for the maker's commons library, which is not available: a balloon tool tip shown at a component for some seconds.
package com.lf.commons.swing;

import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Shows a tool-tip-like balloon below a component for a number of seconds or until clicked.
 * Showing a tip with the same id again replaces the earlier one.
 */
public final class BalloonTip {
  private static final Hashtable<String, Popup> SHOWN = new Hashtable<>();

  private BalloonTip() {
  }

  /**
   * @param id identifies the tip
   * @param anchor the component the tip points at
   * @param text the text (may be HTML)
   * @param seconds how long the tip stays
   * @param centered true to centre the tip under the anchor, false to align it left
   */
  public static void show(String id, JComponent anchor, String text, int seconds, boolean centered) {
    if (GraphicsEnvironment.isHeadless() || text == null) return;
    if (!SwingUtilities.isEventDispatchThread()) {
      SwingUtilities.invokeLater(() -> show(id, anchor, text, seconds, centered));
      return;
    }
    if (!anchor.isShowing()) return;
    hide(id);
    JToolTip tip = anchor.createToolTip();
    tip.setTipText(text);
    Point p = anchor.getLocationOnScreen();
    int x = centered ? p.x + (anchor.getWidth() - tip.getPreferredSize().width) / 2 : p.x;
    Popup popup = PopupFactory.getSharedInstance().getPopup(anchor, tip, x, p.y + anchor.getHeight() + 2);
    SHOWN.put(id, popup);
    tip.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) { hide(id, popup); }
    });
    Timer timer = new Timer(seconds * 1000, e -> hide(id, popup));
    timer.setRepeats(false);
    popup.show();
    timer.start();
  }

  private static void hide(String id) {
    Popup old = SHOWN.remove(id);
    if (old != null) old.hide();
  }

  private static void hide(String id, Popup popup) {
    // Only the tip still registered under the id is removed; a newer one stays.
    if (SHOWN.get(id) == popup) SHOWN.remove(id);
    popup.hide();
  }
}
