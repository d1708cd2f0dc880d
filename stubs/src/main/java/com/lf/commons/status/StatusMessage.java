// Stand-in for the maker's commons library, which is not available: a status text with a display time.
package com.lf.commons.status;

/**
 * A status text shown for a given time, e.g. by a result tab in the status bar.
 */
public class StatusMessage {
  private final String text;
  private final int timeoutMillis;

  /**
   * Creates a message.
   * @param text the text
   * @param timeoutMillis the display time in milliseconds
   */
  protected StatusMessage(String text, int timeoutMillis) {
    this.text = text;
    this.timeoutMillis = timeoutMillis;
  }

  /**
   * Creates a message.
   * @param text the text
   * @param timeoutMillis the display time in milliseconds
   * @return the message
   */
  public static StatusMessage create(String text, int timeoutMillis) {
    return new StatusMessage(text, timeoutMillis);
  }

  /**
   * Returns the text.
   * @return the text
   */
  public String getText() {
    return text;
  }

  /**
   * Returns the display time.
   * @return the time in milliseconds
   */
  public int getTimeout() {
    return timeoutMillis;
  }

  @Override
  public String toString() {
    return text;
  }
}
