// Stand-in for the maker's commons library, which is not available: a label for success and error messages.
package com.lf.commons.swing.label;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.UIManager;

/**
 * A label that shows a message in the colour of its kind.
 */
public class MessageLabel extends JLabel {
  /** Kind of a message reporting success. */
  public static final int SUCCESS = 1;
  /** Kind of a message reporting an error. */
  public static final int ERROR = 2;

  /**
   * Creates an empty label.
   */
  public MessageLabel() {
    super(" ");
  }

  /**
   * @param text the message
   * @param kind {@link #SUCCESS} (green) or {@link #ERROR} (red)
   */
  public void showMessage(String text, int kind) {
    setForeground(kind == ERROR ? new Color(180, 0, 0) : new Color(0, 120, 0));
    setText(text);
  }

  /**
   * @param text a plain message; "" clears the label
   */
  public void setMessage(String text) {
    setForeground(UIManager.getColor("Label.foreground"));
    // A blank keeps the label's height.
    setText(text == null || text.isEmpty() ? " " : text);
  }
}
