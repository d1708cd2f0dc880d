// Stand-in for the maker's commons library, which is not available: the level of a status bar message.
package com.lf.commons.gui.status;

import java.awt.Color;

/**
 * Level of a status bar message; it decides the text colour.
 */
public enum MessageType {
  /** Plain text without emphasis. */
  PLAIN(null),
  /** Information. */
  INFO(new Color(0, 90, 0)),
  /** Warning. */
  WARNING(new Color(160, 100, 0)),
  /** Error. */
  ERROR(new Color(180, 0, 0)),
  /** Progress of a running operation. */
  PROGRESS(new Color(0, 0, 150));

  private final Color color;

  MessageType(Color color) {
    this.color = color;
  }

  /**
   * @return the text colour, null for the default colour
   */
  public Color getColor() {
    return color;
  }
}
