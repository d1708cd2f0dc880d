// Stand-in for the maker's commons library, which is not available: one entry of a support report.
package com.lf.commons.io;

/** One entry of a support report: a message, a licence line or a status line. */
public class SupportItem {

  private final String type;
  private final String title;
  private final String text;

  /**
   * Creates the entry.
   *
   * @param type the kind, e.g. "error", "user", "warning", "license" or "status"
   * @param title the title or name
   * @param text the text or value
   */
  public SupportItem(String type, String title, String text) {
    this.type = type;
    this.title = title;
    this.text = text;
  }

  /** @return the kind */
  public String getType() {
    return type;
  }

  /** @return the title or name */
  public String getTitle() {
    return title;
  }

  /** @return the text or value */
  public String getText() {
    return text;
  }

  /** @return "title: text", the line written into a report */
  @Override
  public String toString() {
    return title + ": " + text;
  }
}
