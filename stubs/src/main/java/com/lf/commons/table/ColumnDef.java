// Stand-in for the maker's commons library, which is not available: the definition of a table column.
package com.lf.commons.table;

/**
 * A column of a {@link TablePanel}: shown title, key by which it is addressed, and visibility.
 */
public class ColumnDef {
  private final String title;
  private final String key;
  private final boolean visible;

  /**
   * @param title the header text
   * @param key the column key
   * @param visible false to leave the column out of the view
   */
  public ColumnDef(String title, String key, boolean visible) {
    this.title = title;
    this.key = key;
    this.visible = visible;
  }

  /** @return the header text */
  public String getTitle() {
    return title;
  }

  /** @return the column key */
  public String getKey() {
    return key;
  }

  /** @return true if the column is shown */
  public boolean isVisible() {
    return visible;
  }
}
